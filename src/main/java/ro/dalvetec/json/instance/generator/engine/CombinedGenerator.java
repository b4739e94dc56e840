package ro.dalvetec.json.instance.generator.engine;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;

import org.everit.json.schema.BooleanSchema;
import org.everit.json.schema.CombinedSchema;
import org.everit.json.schema.ConstSchema;
import org.everit.json.schema.EmptySchema;
import org.everit.json.schema.NullSchema;
import org.everit.json.schema.NumberSchema;
import org.everit.json.schema.ObjectSchema;
import org.everit.json.schema.Schema;
import org.everit.json.schema.StringSchema;
import org.json.JSONObject;

import ro.dalvetec.json.instance.generator.JsonGeneratorUtil;

/**
 * Generates a JSON instance from a combined schema (allOf, anyOf, oneOf - at keyword level)
 */
public class CombinedGenerator {

  private JsonGeneratorEngine generator;

  /**
   * Constructor
   * 
   * @param generatorEngine Generator engine to which this generator is subordinated
   */
  public CombinedGenerator(JsonGeneratorEngine generatorEngine) {
    this.generator = generatorEngine;
  }

  /**
   * Generates a JSON From a Combined Schema object
   * 
   * @param combinedSchema The Combined Schema object from which the JSON instance is generated
   * @return - The JSON generated
   */
  String generateFromCombinedSchema(CombinedSchema combinedSchema) {
    StringBuilder combinedBuilder = new StringBuilder();

    // Copied into an ArrayList so the branches below can index subschemas by position, in the
    // order getSubschemas() iterates them.
    ArrayList<Schema> subschemas = combinedSchema.getSubschemas().stream()
        .collect(Collectors.toCollection(ArrayList::new));

    // Only allOf merges subschemas; anyOf and oneOf go to the else branch, which generates from a
    // single chosen subschema.
    if (combinedSchema.getCriterion() == CombinedSchema.ALL_CRITERION) { // allOf case
      // A single allOf subschema needs no merging and is generated directly.
      if (subschemas.size() > 1) {
        // "Same type" means the exact same runtime class. A subclass counts as a different type.
        if (containsSameTypeSchemas(subschemas)) { // allOf subschemas are of the same type
          if (subschemas.get(0) instanceof StringSchema) {
            // generate from string schemas
            combinedBuilder.append(new StringGenerator(generator).generateFromStringSchemas(subschemas));
          } else if (subschemas.get(0) instanceof NumberSchema) {
            // generate from number schemas
            combinedBuilder.append(new NumberGenerator(generator).generateFromNumberSchemas(subschemas));
          } else if (subschemas.get(0) instanceof ObjectSchema) {
            // generate from object schemas
            ObjectSchema combinedObjSchema = generateCombinedObjectSchema(subschemas);
            // false makes the object generator write the enclosing braces (and the $schema
            // declaration, if still due).
            combinedBuilder.append(new ObjectGenerator(generator).generateFromObjectSchema(combinedObjSchema, false));
          } else {
            // Same-class subschemas other than string, number or object are merged as JSON
            // objects, key by key, unless they give no object.
            combinedBuilder.append(generateCombinedInstance(subschemas));
          }
        } else if (containsSimpleTypeSchema(subschemas)) { // allOf case with a subschema like 'number', 'boolean', etc.
          for (Schema subschema : subschemas) {
            if (!isSimpleTypeSchema(subschema)) {
              combinedBuilder.append(generator.generateInstance(subschema));

              break;
            }
          }
          // With only simple subschemas, a const one gives the value, as it fixes it; else the first.
          if (combinedBuilder.length() == 0) {
            combinedBuilder.append(generator.generateInstance(subschemas.stream()
                .filter(ConstSchema.class::isInstance).findFirst().orElse(subschemas.get(0))));
          }
        } else {
          combinedBuilder.append(generateCombinedInstance(subschemas));
        }
      } else {
        combinedBuilder.append(generator.generateInstance(subschemas.get(0)));
      }
    } else {
      // anyOf/oneOf: "Random" picks a uniformly random subschema; any other strategy always takes
      // the first.
      if (generator.getOptions().getChoiceStrategy().equals("Random")) {
        int randomIndex = JsonGeneratorUtil.NUMBER_GENERATOR.nextInt(subschemas.size());
        combinedBuilder.append(generator.generateInstance(subschemas.get(randomIndex)));
      } else {
        combinedBuilder.append(generator.generateInstance(subschemas.iterator().next()));
      }
    }

    return combinedBuilder.toString();
  }

  /**
   * Checks if a Schema instance is a simple type schema (BooleanSchema, NumberSchema, etc..)
   * @param schema The schema to be checked
   * @return True if the schema is simple type, false otherwise
   */
  private boolean isSimpleTypeSchema(Schema schema) {
    // A combined schema with a null alternative (a nullable type) is treated as simple, like the
    // plain simple types below.
    if (schema instanceof CombinedSchema) {
      CombinedSchema combinedSchema = (CombinedSchema) schema;
      for (Schema subschema : combinedSchema.getSubschemas()) {
        if (subschema instanceof NullSchema) {
          return true;
        }
      }
    }
    return schema instanceof StringSchema || schema instanceof NumberSchema || schema instanceof BooleanSchema
        || schema instanceof EmptySchema || schema instanceof NullSchema
        || schema instanceof ConstSchema;
  }

  /**
   * Checks if an arrayList of schemas contains a simple type schema
   * @param subschemas ArrayList of subschemas to be checked
   * @return True if one or more of the subschemas are simple type, false otherwise
   */
  private boolean containsSimpleTypeSchema(ArrayList<Schema> subschemas) {
    for (Schema subschema : subschemas) {
      if (isSimpleTypeSchema(subschema)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Checks if the schemas in a given ArrayList of schemas are all of the same type
   *
   * @param subschemas ArrayList of schemas to be checked
   * @return True if all schemas are of the same type
   */
  private boolean containsSameTypeSchemas(ArrayList<Schema> subschemas) {
    Class<? extends Schema> firstSchemaType = subschemas.get(0).getClass();

    for (Schema subschema : subschemas) {
      if (subschema.getClass() != firstSchemaType) {
        return false;
      }
    }

    return true;
  }

  /**
   * Generates a JSON instance from an array of subschemas
   *
   * @param subschemas ArrayList of schemas for which the instance is generated
   * @return JSON instance generated based on the given subschemas
   */
  private String generateCombinedInstance(ArrayList<Schema> subschemas) {
    // Only JSON objects are merged: the first output that isn't one (an array, a boolean, ...) is
    // returned as it is. When keys repeat, later subschemas overwrite earlier ones.
    JSONObject combinedInstance = new JSONObject();

    for (Schema subschema : subschemas) {
      String subschemaText = generator.generateInstance(subschema);
      if (!subschemaText.trim().startsWith("{")) {
        return subschemaText;
      }
      JSONObject subschemaInstance = new JSONObject(subschemaText);
      for (String subschemaKey : subschemaInstance.keySet()) {
        combinedInstance.put(subschemaKey, subschemaInstance.get(subschemaKey));
      }
    }

    return combinedInstance.toString();
  }

  /**
   * Generates a combinedSchema for an arrayList of ObjectSchemas by extracting the properties of each schema
   *
   * @param subschemas ArrayList of ObjectSchemas from which the combined schema is generated
   * @return Combined ObjectSchema
   */
  private ObjectSchema generateCombinedObjectSchema(ArrayList<Schema> subschemas) {
    // TODO: continue with other props - propertyDependencies, patternProperties, etc.
    ObjectSchema.Builder builder = new ObjectSchema.Builder();

    // The cast relies on the caller's same-class check. Property schemas and required names
    // accumulate. The property-name and additional-properties settings are overwritten on each
    // pass, so the last subschema's values win.
    for (Schema subschema : subschemas) {
      ObjectSchema objSchema = (ObjectSchema) subschema;

      for (Map.Entry<String, Schema> property : objSchema.getPropertySchemas().entrySet()) {
        builder.addPropertySchema(property.getKey(), property.getValue());
      }
      builder.propertyNameSchema(objSchema.getPropertyNameSchema());
      builder.schemaOfAdditionalProperties(objSchema.getSchemaOfAdditionalProperties());
      builder.additionalProperties(objSchema.permitsAdditionalProperties());

      for (String requiredProp : objSchema.getRequiredProperties()) {
        builder.addRequiredProperty(requiredProp);
      }
    }

    return new ObjectSchema(builder);
  }
}
