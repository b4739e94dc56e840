/*
 * Checks integer and number generation: Default gives a fixed value at the low end of the allowed
 * range, Random gives values inside it, and every result is validated against bounds, exclusive
 * bounds and multipleOf.
 */
package ro.dalvetec.json.instance.generator.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NumberGeneratorTest extends GeneratorTestSupport {

  @Test
  void boundsAndExclusiveBounds() {
    assertEquals(18, generateValid("{'type':'integer','minimum':18,'maximum':65}", options("Default")));
    // Exclusive bounds 5 and 8 leave 6 and 7, and Default expects the lowest, 6.
    assertEquals(6, generateValid("{'type':'integer','exclusiveMinimum':5,'exclusiveMaximum':8}", options("Default")));
    // A number with minimum 2.5 is expected as 3.
    assertEquals(3, generateValid("{'type':'number','minimum':2.5}", options("Default")));
    for (int i = 0; i < 50; i++) {
      int value = (Integer) generateValid("{'type':'integer','minimum':18,'maximum':65}", options("Random"));
      assertTrue(value >= 18 && value <= 65, "" + value);
      generateValid("{'type':'integer','exclusiveMinimum':5,'exclusiveMaximum':8}", options("Random"));
    }
  }

  @Test
  void multipleOfWithinBounds() {
    // Multiples of 5 between 18 and 65 start at 20, so Default gives 20; with only a minimum of 1,
    // the first multiple of 10 is 10.
    assertEquals(20, generateValid("{'type':'integer','minimum':18,'maximum':65,'multipleOf':5}", options("Default")));
    assertEquals(10, generateValid("{'type':'integer','minimum':1,'multipleOf':10}", options("Default")));
    for (int i = 0; i < 50; i++) {
      generateValid("{'type':'integer','minimum':18,'maximum':65,'multipleOf':5}", options("Random"));
      generateValid("{'type':'integer','minimum':1,'multipleOf':10}", options("Random"));
      generateValid("{'type':'number','minimum':1,'maximum':2,'multipleOf':0.25}", options("Random"));
    }
  }

  @Test
  void negativeRanges() {
    assertEquals(-20, generateValid("{'type':'integer','minimum':-20,'maximum':-10}", options("Default")));
    // With only a maximum of -5, the expected value is 100 below it, -105.
    assertEquals(-105, generateValid("{'type':'integer','maximum':-5}", options("Default")));
    for (int i = 0; i < 50; i++) {
      generateValid("{'type':'integer','minimum':-20,'maximum':-10}", options("Random"));
      generateValid("{'type':'integer','maximum':-5}", options("Random"));
    }
  }

  @Test
  void allOfKeepsEveryBound() {
    // The allOf subschemas split the bounds, so each value must hold every one: for example, 5 to
    // 9 inclusive with 5 to 9 exclusive leaves only 6, 7 and 8.
    for (String mode : new String[] {"Default", "Random"}) {
      for (int i = 0; i < 20; i++) {
        generateValid("{'allOf':[{'type':'integer','maximum':50},{'type':'integer','minimum':10}]}", options(mode));
        generateValid("{'allOf':[{'type':'integer','minimum':5,'maximum':9},"
            + "{'type':'integer','exclusiveMinimum':5,'exclusiveMaximum':9}]}", options(mode));
        generateValid("{'allOf':[{'type':'number','minimum':0,'maximum':10},"
            + "{'type':'number','minimum':2.5,'multipleOf':0.5}]}", options(mode));
      }
    }
  }
}
