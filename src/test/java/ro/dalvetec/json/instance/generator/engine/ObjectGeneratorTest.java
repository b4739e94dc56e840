/*
 * Checks which properties end up in generated objects: required versus optional ones, keys drawn
 * from patternProperties and propertyNames, property and schema dependencies, and the additional
 * property, each driven by the generator options.
 */
package ro.dalvetec.json.instance.generator.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import ro.dalvetec.json.instance.generator.JsonGeneratorOptions;

class ObjectGeneratorTest extends GeneratorTestSupport {

  private static final String PERSON = "{'type':'object','required':['name'],"
      + "'properties':{'name':{'type':'string'},'age':{'type':'integer'}}}";

  @Test
  void requiredOnlyUnlessOptionalPropsOn() {
    JsonGeneratorOptions options = options("Default");
    // Optional properties are off by default, so only the required name is expected.
    assertEquals(Set.of("name"), ((JSONObject) generateValid(PERSON, options)).keySet());
    options.setGenerateOptionalProps(true);
    assertEquals(Set.of("name", "age"), ((JSONObject) generateValid(PERSON, options)).keySet());
  }

  @Test
  void patternPropertiesAndPropertyNames() {
    JSONObject patternInstance = (JSONObject) generateValid(
        "{'type':'object','patternProperties':{'^x_[a-z]{3}$':{'type':'integer'}}}", options("Random"));
    // Exactly one key is expected, matching the pattern without its anchors.
    assertEquals(1, patternInstance.length());
    assertTrue(patternInstance.keys().next().matches("x_[a-z]{3}"));

    JSONObject namedInstance = (JSONObject) generateValid(
        "{'type':'object','propertyNames':{'pattern':'^[a-z]{4}$'}}", options("Default"));
    // Default mode takes a fixed string for the propertyNames pattern, expected as aaaa.
    assertEquals(Set.of("aaaa"), namedInstance.keySet());
    JSONObject dependencyInstance = (JSONObject) generateValid("{'type':'object','propertyNames':{'pattern':'^[a-z]{4}$'},"
        + "'dependencies':{'abcd':{'properties':{'wxyz':{'type':'string'}}}}}", options("Default"));
    // The schema dependency's wxyz property is expected too, even though no abcd key is present.
    assertEquals(Set.of("aaaa", "wxyz"), dependencyInstance.keySet());
    JsonGeneratorOptions options = options("Default");
    options.setGenerateAdditionalProps(true);
    // generate is used here, not generateValid: the key additional_property fails the four-letter
    // propertyNames pattern, so validation would reject the instance.
    JSONObject additionalInstance = new JSONObject(generate("{'type':'object','propertyNames':{'pattern':'^[a-z]{4}$'},"
        + "'additionalProperties':{'type':'integer'}}", options));
    assertEquals(Set.of("aaaa", "additional_property"), additionalInstance.keySet());
  }

  @Test
  void propertyAndSchemaDependenciesAreGenerated() {
    JSONObject instance = (JSONObject) generateValid("{'type':'object','required':['card'],"
        + "'properties':{'card':{'type':'string'},'billing':{'type':'string'},'other':{'type':'string'}},"
        + "'dependencies':{'card':['billing'],"
        + "'billing':{'properties':{'zip':{'type':'integer'}},'required':['zip']}}}", options("Default"));
    // card is required and lists billing, whose schema dependency requires zip; other stays out
    // because optional properties are off.
    assertEquals(Set.of("card", "billing", "zip"), instance.keySet());
  }

  @Test
  void additionalPropertyOnlyWhenOn() {
    String schema = "{'type':'object','properties':{'a':{'type':'string'}},'additionalProperties':{'type':'boolean'}}";
    JsonGeneratorOptions options = options("Default");
    assertEquals(Set.of("a"), ((JSONObject) generateValid(schema, options)).keySet());
    options.setGenerateAdditionalProps(true);
    JSONObject instance = (JSONObject) generateValid(schema, options);
    // The additional property takes the boolean default, false.
    assertEquals(false, instance.get("additional_property"));
  }
}
