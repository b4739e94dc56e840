/*
 * Checks allOf, anyOf and oneOf handling: allOf subschemas must all hold at once, and anyOf or
 * oneOf pick one subschema by the choice strategy.
 */
package ro.dalvetec.json.instance.generator.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import ro.dalvetec.json.instance.generator.JsonGeneratorOptions;

class CombinedGeneratorTest extends GeneratorTestSupport {

  @Test
  void allOfMergesSubschemas() {
    // The two object subschemas each require one property, so the merged instance must carry both
    // a and b.
    JSONObject instance = (JSONObject) generateValid("{'allOf':["
        + "{'type':'object','properties':{'a':{'type':'string'}},'required':['a']},"
        + "{'type':'object','properties':{'b':{'type':'integer'}},'required':['b']}]}", options("Default"));
    assertEquals(Set.of("a", "b"), instance.keySet());
    assertEquals("x", generateValid("{'type':'string','const':'x'}", options("Default")));
    assertEquals(false, generateValid("{'allOf':[{'type':'boolean'},{'type':'boolean'}]}", options("Default")));
    generateValid("{'allOf':[{'type':'array','items':{'type':'string'}},{'type':'array','minItems':1}]}",
        options("Default"));
    // A random length must satisfy both subschemas, so only lengths 2 or 3 pass; twenty runs
    // sample the random path.
    for (int i = 0; i < 20; i++) {
      generateValid("{'allOf':[{'type':'string','minLength':2,'maxLength':9},{'type':'string','maxLength':3}]}",
          options("Random"));
    }
  }

  @Test
  void anyOfAndOneOfFollowChoiceStrategy() {
    for (String keyword : new String[] {"anyOf", "oneOf"}) {
      String schema = "{'" + keyword + "':[{'type':'string'},{'type':'integer'}]}";
      // With the default First strategy the string subschema is taken, giving property_value.
      assertEquals("property_value", generateValid(schema, options("Default")));
      JsonGeneratorOptions options = options("Default");
      options.setChoiceStrategy("Random");
      Set<Class<?>> chosen = new HashSet<>();
      // Fifty random picks must reach both a String and an Integer instance.
      for (int i = 0; i < 50; i++) {
        chosen.add(generateValid(schema, options).getClass());
      }
      assertEquals(2, chosen.size());
    }
  }
}
