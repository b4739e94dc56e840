import java.io.File;
import java.nio.file.Files;

import org.everit.json.schema.Schema;
import org.everit.json.schema.loader.SchemaLoader;
import org.json.JSONObject;

import ro.dalvetec.json.instance.generator.JsonGeneratorOptions;
import ro.dalvetec.json.instance.generator.engine.JsonGeneratorEngine;

/**
 * Example caller: prints a JSON instance generated from a schema file.
 * Arguments: schema file, value mode ("None", "Default" or "Random"; "Default" if absent),
 * output directory that $schema is made relative to (optional).
 */
public class GenerateInstance {

  public static void main(String[] args) throws Exception {
    File schemaFile = new File(args[0]);
    Schema schema = SchemaLoader.load(new JSONObject(Files.readString(schemaFile.toPath())));

    JsonGeneratorOptions options = new JsonGeneratorOptions();
    options.setPropValuesGeneration(args.length > 1 ? args[1] : "Default");
    options.setAssociateSchema(true);
    options.setJSONSchemaSystemID(schemaFile.getAbsoluteFile().toURI().toString());
    options.setOutputDirectory(args.length > 2 ? args[2] : null);
    options.setGenerateOptionalProps(true);
    options.setGenerateAdditionalProps(true);

    System.out.println(new JsonGeneratorEngine(options).generateInstance(schema));
  }
}
