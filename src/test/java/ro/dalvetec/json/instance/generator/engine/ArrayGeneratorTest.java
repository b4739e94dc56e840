/*
 * Checks array instances in Default mode: how many items are made and which default each item
 * takes, with each result also validated against its schema.
 */
package ro.dalvetec.json.instance.generator.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

class ArrayGeneratorTest extends GeneratorTestSupport {

  private static String array(String schema) {
    return ((JSONArray) generateValid(schema, options("Default"))).toString();
  }

  @Test
  void listAndTuple() {
    assertEquals("[0,0]", array("{'type':'array','items':{'type':'integer'},'minItems':2}"));
    assertEquals("[\"property_value\",0]", array("{'type':'array','items':[{'type':'string'},{'type':'integer'}]}"));
  }

  @Test
  void itemCountRules() {
    // With no minItems one item is made, and maxItems 0 caps that count to min(1, 0) = 0, giving
    // an empty array.
    assertEquals("[0]", array("{'type':'array','items':{'type':'integer'}}"));
    assertEquals("[]", array("{'type':'array','items':{'type':'integer'},'maxItems':0}"));
    assertEquals("[false]", array("{'type':'array','contains':{'type':'boolean'}}"));
    assertEquals("[]", array("{'type':'array'}"));
  }
}
