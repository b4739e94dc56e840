package ro.dalvetec.json.instance.generator.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.everit.json.schema.Schema;
import org.everit.json.schema.loader.SchemaLoader;
import org.json.JSONObject;
import org.json.JSONTokener;

import ro.dalvetec.json.instance.generator.JsonGeneratorOptions;

/**
 * Loads a schema (single quotes allowed), generates through the engine as a caller does and checks
 * the instance against the schema
 */
abstract class GeneratorTestSupport {

  static JsonGeneratorOptions options(String propValuesGeneration) {
    JsonGeneratorOptions options = new JsonGeneratorOptions();
    options.setPropValuesGeneration(propValuesGeneration);
    return options;
  }

  static Schema load(String schemaJson) {
    return SchemaLoader.builder().schemaJson(new JSONObject(schemaJson)).draftV7Support().build().load().build();
  }

  static String generate(String schemaJson, JsonGeneratorOptions options) {
    return new JsonGeneratorEngine(options).generateInstance(load(schemaJson));
  }

  /** Generates an instance, checks that everit validates it and returns it parsed */
  static Object generateValid(String schemaJson, JsonGeneratorOptions options) {
    JSONTokener tokener = new JSONTokener(generate(schemaJson, options));
    Object instance = tokener.nextValue();
    assertEquals(0, tokener.nextClean(), "text after the instance");
    load(schemaJson).validate(instance);
    return instance;
  }
}
