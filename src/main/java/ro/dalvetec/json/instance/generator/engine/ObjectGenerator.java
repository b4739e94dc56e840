package ro.dalvetec.json.instance.generator.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.everit.json.schema.ObjectSchema;
import org.everit.json.schema.Schema;

import ro.dalvetec.json.instance.generator.JsonGeneratorOptions;

/**
 * JSON Schema parsing engine for Object type Schemas
 */
public class ObjectGenerator {

  /**
   * JSON generator engine to which this generator is subordinated
   */
  private JsonGeneratorEngine generator;

  /**
   * Default constructor
   * 
   * @param generatorEngine JSON generator engine object so that the object can identify itself
   */
  public ObjectGenerator(JsonGeneratorEngine generatorEngine) {
    this.generator = generatorEngine;
  }

  /**
   * Generates a JSON object from a given Object Schema
   * @param objectSchema Object schema to be converted
   * @return JSON object
   */
  String generateFromObjectSchema(ObjectSchema objectSchema, boolean isSchemaDependency) {
    StringBuilder objectBuilder = new StringBuilder();
    JsonGeneratorOptions options = generator.getOptions();

    // A schema dependency is written without braces, so its properties are spliced into the parent
    // object.
    if (!isSchemaDependency) {
      objectBuilder.append("{");
      // $schema is written once, in the first object that reaches this point with association
      // enabled.
      if (options.isAssociateSchema() && !generator.isSchemaAssociated()) {
        objectBuilder.append(generator.getSchemaDeclaration()).append(',');
      }
    }

    // Collects every property named as a dependency, so those properties are generated even when
    // they are optional.
    List<String> propDependencies = new ArrayList<>();
    for (Map.Entry<String, Set<String>> dependency : objectSchema.getPropertyDependencies().entrySet()) {
      propDependencies.addAll(dependency.getValue());
    }

    if (!objectSchema.getPatternProperties().isEmpty()) {
      for (Map.Entry<Pattern, Schema> patternProperty : objectSchema.getPatternProperties().entrySet()) {
        // Generates one property whose name matches each pattern.
        String propertyName = new StringGenerator(generator).getPatternMatchingString(patternProperty.getKey(), 1, 20);
        Schema propertySchema = patternProperty.getValue();
        generateFromPropertySchema(objectBuilder, propertyName, propertySchema);
      }
    }

    // When a propertyNames schema is present, it replaces the listed properties: those are not
    // generated at all.
    if (objectSchema.getPropertyNameSchema() != null) {
      generateFromPropertyNameSchema(objectBuilder, objectSchema.getPropertyNameSchema());
    } else {
      generateFromPropertySchemas(objectBuilder, objectSchema, propDependencies);
    }

    for (Map.Entry<String, Schema> schemaDep : objectSchema.getSchemaDependencies().entrySet()) {
      generateFromSchemaDependency(objectBuilder, schemaDep.getValue());
    }

    if (objectSchema.permitsAdditionalProperties() && options.isGenerateAdditionalProps() &&
        objectSchema.getSchemaOfAdditionalProperties() != null) {
      generateFromSchemaOfAdditionalProps(objectBuilder, objectSchema.getSchemaOfAdditionalProperties());
    }

    // Property writers end each entry with a comma. The trailing one is removed here, before the
    // closing brace.
    if (objectBuilder.length() > 0 && objectBuilder.charAt(objectBuilder.length() - 1) == ',') {
      objectBuilder.setLength(objectBuilder.length() - 1);
    }
    if (!isSchemaDependency) {
      objectBuilder.append("}");
    }

    return objectBuilder.toString();
  }

  /**
   * Generates a string for a property defined as string schema instead of simple
   * @param objectBuilder String builder object
   * @param propertyNameSchema Schema of the property name
   */
  private void generateFromPropertyNameSchema(StringBuilder objectBuilder, Schema propertyNameSchema) {
    // The generated instance is used as the key as-is, so it must already be a quoted string. The
    // value is always the fixed string "value".
    objectBuilder.append(generator.generateInstance(propertyNameSchema));
    objectBuilder.append(":").append("\"").append("value").append("\"").append(",");
  }

  /**
   * Generates a string for a property or properties depending on the given schemas
   * @param objectBuilder String builder object
   * @param objectSchema Schema of the property name
   * @param propDependencies List holding the names of properties that are dependent on ones in propertySchemas
   */
  private void generateFromPropertySchemas(StringBuilder objectBuilder, ObjectSchema objectSchema, List<String> propDependencies) {
    Map<String, Schema> propertySchemas = objectSchema.getPropertySchemas();

    if (propertySchemas != null) {
      // All properties are written when nothing is required or optional properties are enabled.
      // Otherwise only required properties and dependency targets are written.
      if (objectSchema.getRequiredProperties().isEmpty() || generator.getOptions().isGenerateOptionalProps()) {
        for (Map.Entry<String, Schema> entry : propertySchemas.entrySet()) {
          generateFromPropertySchema(objectBuilder, entry.getKey(), entry.getValue());
        }
      } else {
        for (Map.Entry<String, Schema> entry : propertySchemas.entrySet()) {
          if (objectSchema.getRequiredProperties().contains(entry.getKey()) || propDependencies.contains(entry.getKey())) {
            generateFromPropertySchema(objectBuilder, entry.getKey(), entry.getValue());
          }
        }
      }
    }
  }

  /**
   * Generates a string for a property based from the last property used
   * @param objectBuilder String builder object
   * @param propertyName The name for the property
   * @param schema The schema on which to base the property's value
   */
  private void generateFromPropertySchema(StringBuilder objectBuilder, String propertyName, Schema schema) {
    // The name is recorded before the value is generated, so value generators can read it through
    // getLastProperty().
    generator.setLastProperty(propertyName);
    objectBuilder.append("\"").append(propertyName).append("\"").append(":");
    objectBuilder.append(generator.generateInstance(schema)).append(",");
  }

  /**
   * Generates a string for the dependant schemas of an object schema
   * @param objectBuilder StringBuilder object on which to append the property
   * @param schema Schema on which to base the property's value
   */
  private void generateFromSchemaDependency(StringBuilder objectBuilder, Schema schema) {
    // Since schemaDependencies can only be object schemas we imediately assume that any other type of schema will be skipped.
    // At this moment i can't figure out a solution to the case in which the schemaDependency is an allOf or oneOf schema
    if (schema instanceof ObjectSchema) {
      // An empty dependency result is skipped so that no stray comma is added.
      String dependencyInstance = generateFromObjectSchema((ObjectSchema) schema, true);
      if (!dependencyInstance.isEmpty()) {
        objectBuilder.append(dependencyInstance).append(",");
      }
    }
  }

  /**
   * Generates a property from the schemaOfAdditionalProperties of an object schema
   * @param objectBuilder StringBuilder object on which to append the property
   * @param schemaOfAdditionalProps Schema which which to base the property's value
   */
  private void generateFromSchemaOfAdditionalProps(StringBuilder objectBuilder, Schema schemaOfAdditionalProps) {
    // A single fixed key is used. No trailing comma is appended, since this entry is written last.
    objectBuilder.append("\"additional_property\"").append(":");
    objectBuilder.append(generator.generateInstance(schemaOfAdditionalProps));
  }
}
