package ro.dalvetec.json.instance.generator.engine;

import java.util.Collections;
import java.util.List;

import org.everit.json.schema.ArraySchema;
import org.everit.json.schema.ConstSchema;
import org.everit.json.schema.EnumSchema;
import org.everit.json.schema.NotSchema;
import org.everit.json.schema.NumberSchema;
import org.everit.json.schema.ObjectSchema;
import org.everit.json.schema.ReferenceSchema;
import org.everit.json.schema.Schema;
import org.json.JSONObject;

import ro.dalvetec.json.instance.generator.JsonGeneratorUtil;

/**
 * Generates values for enum, reference, const, not, boolean, empty and null schemas.
 */
public class OtherSchemaGenerator {

  /**
   * JSON generator engine to which this generator is subordinated
   */
  private JsonGeneratorEngine generator;

  /**
   * Default constructor
   * 
   * @param generatorEngine JSON generator engine object so that the object can identify itself
   */
  public OtherSchemaGenerator(JsonGeneratorEngine generatorEngine) {
    this.generator = generatorEngine;
  }

  /**
   * Generates a value out of an enum schema
   * @param enumSchema Schema object
   * @return The string value of one of the enum
   */
  String generateFromEnumSchema(EnumSchema enumSchema) {
    String enumString = "";
    boolean isRandom = generator.getOptions().getPropValuesGeneration().equals("Random");
    // The index is drawn even when not random. Random.nextInt throws IllegalArgumentException for
    // an empty enum.
    int randomIndex = JsonGeneratorUtil.NUMBER_GENERATOR
        .nextInt(enumSchema.getPossibleValues().size());

    if (generator.getOptions().getPropValuesGeneration().equals("None")) {
      // "None" gives an empty string literal whatever the enum's value types.
      enumString = "\"\"";
    } else {
      List<Object> enumValues = enumSchema.getPossibleValuesAsList();
      Object enumValue = isRandom ? enumValues.get(randomIndex) : enumValues.get(0);
      // The type of the chosen value decides whether it is quoted.
      if (enumValue instanceof String) {
        enumString = "\"" + enumValue + "\"";
      } else {
        enumString = enumValue.toString();
      }
    }

    return enumString;
  }

  /**
   * Generates a JSON from a ReferenceSchema, limiting the recursion depth
   * @param referenceSchema The Reference Schema object to be parsed
   * @return The JSON instance
   */
  String generateFromReferenceSchema(ReferenceSchema referenceSchema) {
    String stringFromRefSchema = "";
    // The push comes before the count, so the count includes this visit. With recursion level 1,
    // the first visit expands (count 1) and a nested second visit (count 2) gets a placeholder.
    this.generator.addReferredSchema(referenceSchema.getReferredSchema());

    if (Collections.frequency(generator.getReferredSchemas(), referenceSchema.getReferredSchema()) <= generator.getOptions().getRecursionLevel()) {
      stringFromRefSchema = generator.generateInstance(referenceSchema.getReferredSchema());
    } else {
      // Schemas other than object or array get an empty string when the depth is exceeded.
      if (referenceSchema.getReferredSchema() instanceof ObjectSchema) {
        stringFromRefSchema = "{}";
      } else if (referenceSchema.getReferredSchema() instanceof ArraySchema) {
        stringFromRefSchema = "[]";
      }
    }
    
    // Restores the stack for sibling references.
    this.generator.popSchema();

    return stringFromRefSchema;
  }

  /**
   * Generates a JSON from a ConstSchema
   * @param constSchema The Const Schema object to be parsed
   * @return The JSON instance
   */
  String generateFromConstSchema(ConstSchema constSchema) {
    // Written as JSON: a string quoted, numbers, booleans, null, objects and arrays as they are.
    return JSONObject.valueToString(constSchema.getPermittedValue());
  }

  /**
   * Generates a JSON from a NotSchema
   * @param notSchema The Not Schema object to be parsed
   * @return The JSON instance
   */
  String generateFromNotSchema(NotSchema notSchema) {
    boolean isRandom = generator.getOptions().getPropValuesGeneration().equals("Random");
    Schema mustNotMatch = notSchema.getMustNotMatch();

    // A number schema under "not" yields a string. Any other negated schema yields a number: 0, or
    // 0 to 99 when random.
    if (mustNotMatch instanceof NumberSchema) { // In case of a generic not schema with number property
      return "\"not_number\""; // return a string instead of a number
    } else {
      return "" + (isRandom ? JsonGeneratorUtil.NUMBER_GENERATOR.nextInt(100) : 0);
    }
  }

  /**
   * Decides a bollean value
   * @return True or false depending on the chosen generation
   */
  String generateFromBooleanSchema() {
    boolean isRandom = generator.getOptions().getPropValuesGeneration().equals("Random");
    if (isRandom) {
      // When not random, the result is always "false".
      boolean randomBool = JsonGeneratorUtil.NUMBER_GENERATOR.nextBoolean();
      if (randomBool) {
        return "true";
      }
    }
    return "false";
  }

  /**
   * Generates a null string value
   * @return The string value for null
   */
  String generateFromNullSchema() {
    return "null";
  }

  /**
   * Generates a value for an empty schema (since any property is valid for this
   * type of schema, lets create a string value for the instance)
   * @return The value of the empty string
   */
  String generateFromEmptySchema() {
    return "\"\"";
  }

}
