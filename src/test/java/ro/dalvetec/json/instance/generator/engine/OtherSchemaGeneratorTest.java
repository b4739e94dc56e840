/*
 * Checks $ref recursion depth, const and enum values, and not, boolean and null schemas,
 * validating each result unless the test expects an instance the schema rejects.
 */
package ro.dalvetec.json.instance.generator.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import ro.dalvetec.json.instance.generator.JsonGeneratorOptions;

class OtherSchemaGeneratorTest extends GeneratorTestSupport {

  private static final String TREE = "{'type':'object','properties':{'node':{'$ref':'#/definitions/node'}},"
      + "'definitions':{'node':{'type':'object','properties':{'next':{'$ref':'#/definitions/node'}}}}}";

  @Test
  void refStopsPastRecursionLevel() {
    JsonGeneratorOptions options = options("Default");
    // At recursion level 1 the node reference is expanded once inside itself, so next holds an
    // empty object; level 2 adds one more nesting.
    assertEquals("{\"node\":{\"next\":{}}}", generateValid(TREE, options).toString());
    options.setRecursionLevel(2);
    assertEquals("{\"node\":{\"next\":{\"next\":{}}}}", generateValid(TREE, options).toString());
  }

  @Test
  void constWrittenAsJson() {
    assertEquals(5, generateValid("{'const':5}", options("Default")));
    assertEquals(true, generateValid("{'const':true}", options("Random")));
    assertEquals("x", generateValid("{'const':'x'}", options("Default")));
    // An object constant is expected as the same JSON object, not as a string.
    assertEquals("{\"a\":1}", generateValid("{'const':{'a':1}}", options("Default")).toString());
    assertEquals(JSONObject.NULL, generateValid("{'const':null}", options("Default")));
  }

  @Test
  void enumNotBooleanAndNull() {
    // Default takes the first enum entry in listed order, b rather than a.
    assertEquals("b", generateValid("{'enum':['b','a']}", options("Default")));
    assertEquals(3, generateValid("{'enum':[3,4]}", options("Default")));
    // None mode writes an empty string even for a numeric enum; generate is used because that
    // value is not in the enum.
    assertEquals("\"\"", generate("{'enum':[3,4]}", options("None")));
    assertEquals("not_number", generateValid("{'not':{'type':'number'}}", options("Default")));
    assertEquals(0, generateValid("{'not':{'type':'string'}}", options("Default")));
    assertEquals(false, generateValid("{'type':'boolean'}", options("Default")));
    assertEquals(JSONObject.NULL, generateValid("{'type':'null'}", options("Default")));
    for (int i = 0; i < 20; i++) {
      generateValid("{'enum':['x',1,'z']}", options("Random"));
      generateValid("{'type':'boolean'}", options("Random"));
    }
  }
}
