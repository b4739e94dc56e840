/*
 * Checks the $schema declaration: it appears only when associateSchema is on, only on the root
 * object, relative to the output directory when one is set, else as the system ID unchanged.
 */
package ro.dalvetec.json.instance.generator.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.dalvetec.json.instance.generator.JsonGeneratorOptions;

class JsonGeneratorEngineTest extends GeneratorTestSupport {

  private static final String SCHEMA = "{'type':'object','properties':{'inner':{'type':'object',"
      + "'properties':{'a':{'type':'integer'}}}}}";

  @Test
  void schemaWrittenOnceRelativeToOutputDirectory(@TempDir Path dir) throws Exception {
    File outputDir = dir.resolve("out").toFile();
    outputDir.mkdir();
    JsonGeneratorOptions options = options("Default");
    options.setAssociateSchema(true);
    options.setJSONSchemaSystemID(dir.resolve("s.json").toUri().toString());
    options.setOutputDirectory(outputDir.getPath());
    // The schema is at dir/s.json and the output at dir/out, so one level up from out gives
    // ../s.json.
    JSONObject instance = (JSONObject) generateValid(SCHEMA, options);
    assertEquals("../s.json", instance.get("$schema"));
    // The nested object must carry no $schema of its own.
    assertFalse(instance.getJSONObject("inner").has("$schema"));

    // Without an output directory the full system ID URL is expected.
    options.setOutputDirectory(null);
    assertEquals(options.getJSONSchemaSystemID(), ((JSONObject) generateValid(SCHEMA, options)).get("$schema"));
    options.setAssociateSchema(false);
    assertFalse(((JSONObject) generateValid(SCHEMA, options)).has("$schema"));
  }
}
