package ro.dalvetec.json.instance.generator.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NumberGeneratorTest extends GeneratorTestSupport {

  @Test
  void boundsAndExclusiveBounds() {
    assertEquals(18, generateValid("{'type':'integer','minimum':18,'maximum':65}", options("Default")));
    assertEquals(6, generateValid("{'type':'integer','exclusiveMinimum':5,'exclusiveMaximum':8}", options("Default")));
    for (int i = 0; i < 50; i++) {
      int value = (Integer) generateValid("{'type':'integer','minimum':18,'maximum':65}", options("Random"));
      assertTrue(value >= 18 && value <= 65, "" + value);
      generateValid("{'type':'integer','exclusiveMinimum':5,'exclusiveMaximum':8}", options("Random"));
    }
  }
}
