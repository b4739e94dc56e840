/*
 * Checks string generation: format values, pattern matches, random lengths and what Default and
 * None give for a named property, with most results validated against their schema.
 */
package ro.dalvetec.json.instance.generator.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class StringGeneratorTest extends GeneratorTestSupport {

  @Test
  void formatsAreValid() {
    assertEquals("2000-01-01", generateValid("{'type':'string','format':'date'}", options("Default")));
    for (String format : new String[] {"date", "date-time", "time", "email", "ipv4", "ipv6", "hostname", "uri"}) {
      for (int i = 0; i < 20; i++) {
        // Twenty random runs per format, and validation rejects any value that does not fit the
        // format.
        generateValid("{'type':'string','format':'" + format + "'}", options("Random"));
      }
    }
  }

  @Test
  void patternIsMatched() {
    String schema = "{'type':'string','pattern':'^[A-Z]{2}-[0-9]{3}$'}";
    // Default pattern output is the same on each call, so two runs must be equal.
    assertEquals(generateValid(schema, options("Default")), generateValid(schema, options("Default")));
    for (int i = 0; i < 20; i++) {
      generateValid(schema, options("Random"));
    }
    // With ^a+$ and maxLength 5, Default is expected to give a.
    assertEquals("a", generateValid("{'type':'string','pattern':'^a+$','maxLength':5}", options("Default")));
    // A pattern that the regex generator can't parse gives an empty string
    assertEquals("\"\"", generate("{'type':'string','pattern':'(?i)ab'}", options("Default")));
  }

  @Test
  void randomLengthWithinBounds() {
    for (int i = 0; i < 50; i++) {
      String value = (String) generateValid("{'type':'string','minLength':3,'maxLength':5}", options("Random"));
      // Random strings use letters only, with a length from 3 to 5.
      assertTrue(value.matches("[a-zA-Z]{3,5}"), value);
    }
  }

  @Test
  void defaultGivesPropertyNameAndNoneGivesEmpty() {
    String schema = "{'type':'object','properties':{'name':{'type':'string'}}}";
    JSONObject defaultInstance = (JSONObject) generateValid(schema, options("Default"));
    // In Default mode a string property takes its own name as its value.
    assertEquals("name", defaultInstance.get("name"));
    JSONObject noneInstance = (JSONObject) generateValid(schema, options("None"));
    assertEquals("", noneInstance.get("name"));
  }
}
