package ro.dalvetec.json.instance.generator.engine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.everit.json.schema.NumberSchema;
import org.everit.json.schema.Schema;

import ro.dalvetec.json.instance.generator.JsonGeneratorUtil;

/**
 * JSON Schema parsing engine for Number type Schemas
 */
public class NumberGenerator {

  /**
   * JSON generator engine to which this generator is subordinated
   */
  private JsonGeneratorEngine generator;

  /**
   * Default minimum value in case none are given
   */
  private static final int DEFAULT_MIN_VALUE = 0;

  /**
   * Default maximum value in case none are given
   */
  private static final int DEFAULT_MAX_VALUE = 100;

  /**
   * Default constructor
   * 
   * @param generatorEngine JSON generator engine object so that the object can identify itself
   */
  public NumberGenerator(JsonGeneratorEngine generatorEngine) {
    this.generator = generatorEngine;
  }

  /**
   * Generates a number from the number schema object
   * 
   * @param numberSchema Number Schema structure used to generate
   * @return The number generated from the number schema
   */
  String generateFromNumberSchema(NumberSchema numberSchema) {
    ArrayList<Schema> schemaAsArray = new ArrayList<>();
    schemaAsArray.add(numberSchema);
    // Whole results come back as Integer, so they print without a fractional part.
    return String.valueOf(generateFromNumberSchemas(schemaAsArray));
  }

  /**
   * Generates a number from an array of number schemas
   * @param numberSchemas ArrayList of NumberSchema objects used to generate
   * @return The number generated from the arraylist of number schemas
   */
  Number generateFromNumberSchemas(List<Schema> numberSchemas) {
    // "None" yields 0 without reading any schema.
    if (generator.getOptions().getPropValuesGeneration().equals("None")) {
      return 0;
    }

    // The first schema sets the base bounds; later schemas can only narrow them.
    NumberSchema firstSchema = (NumberSchema) numberSchemas.get(0);

    Integer minIntValue = null;
    Integer maxIntValue = null;
    
    Number minimum = firstSchema.getExclusiveMinimumLimit() != null ?
        firstSchema.getExclusiveMinimumLimit() : firstSchema.getMinimum();
    Number maximum = firstSchema.getExclusiveMaximumLimit() != null ?
        firstSchema.getExclusiveMaximumLimit() : firstSchema.getMaximum();
    Number multipleOf;


    // With no bounds at all, the range becomes 0 to 100 (the maximum is set below).
    if (minimum == null && maximum == null) {
      minIntValue = DEFAULT_MIN_VALUE;
    }

    boolean isExMinimum = firstSchema.isExclusiveMinimum();
    boolean isExMaximum = firstSchema.isExclusiveMaximum();

    // Exclusive limits become inclusive integer bounds. intValue() truncates, so exclusiveMinimum
    // 5 gives 6, and 2.5 gives 3.
    if (firstSchema.getExclusiveMinimumLimit() != null) {
      minIntValue = firstSchema.getExclusiveMinimumLimit().intValue() + 1;
    } else if (firstSchema.getMinimum() != null) {
      // The least integer allowed: minimum 2.5 gives 3, and minimum 5 with a boolean
      // exclusiveMinimum flag gives 6.
      double minimumValue = firstSchema.getMinimum().doubleValue();
      minIntValue = (int) (isExMinimum ? Math.floor(minimumValue) + 1 : Math.ceil(minimumValue));
    }
    if (firstSchema.getExclusiveMaximumLimit() != null) {
      maxIntValue = firstSchema.getExclusiveMaximumLimit().intValue() - 1;
    } else if (firstSchema.getMaximum() != null) {
      double maximumValue = firstSchema.getMaximum().doubleValue();
      maxIntValue = (int) (isExMaximum ? Math.ceil(maximumValue) - 1 : Math.floor(maximumValue));
    } else {
      // minIntValue is never null here. With only a lower bound, the range spans 100: minimum 10
      // gives maximum 110.
      maxIntValue = minIntValue + DEFAULT_MAX_VALUE;
    }

    multipleOf = firstSchema.getMultipleOf() != null ?
        firstSchema.getMultipleOf() : 1;


    if (numberSchemas.size() > 1) {
      for (int i = 1; i < numberSchemas.size(); i++) {
        NumberSchema numberSchema = (NumberSchema) numberSchemas.get(i);
        Number localExMinimum = numberSchema.getExclusiveMinimumLimit();
        Number localExMaximum = numberSchema.getExclusiveMaximumLimit();
        Number localMinimum = numberSchema.getMinimum();
        Number localMaximum = numberSchema.getMaximum();

        // Later schemas only raise the minimum and lower the maximum. For example, [0,100]
        // combined with [10,50] gives [10,50].
        if (localExMinimum != null && (minIntValue == null || localExMinimum.intValue() >= minIntValue)) {
          minIntValue = localExMinimum.intValue() + 1;
        } else if (localMinimum != null && (minIntValue == null || localMinimum.doubleValue() >= minIntValue)) {
          isExMinimum = numberSchema.isExclusiveMinimum();
          double minimumValue = localMinimum.doubleValue();
          minIntValue = (int) (isExMinimum ? Math.floor(minimumValue) + 1 : Math.ceil(minimumValue));
        }

        if (localExMaximum != null && localExMaximum.intValue() <= maxIntValue) {
          maxIntValue = localExMaximum.intValue() - 1;
        } else if (localMaximum != null && localMaximum.doubleValue() <= maxIntValue ) {
          isExMaximum = numberSchema.isExclusiveMaximum();
          double maximumValue = localMaximum.doubleValue();
          maxIntValue = (int) (isExMaximum ? Math.ceil(maximumValue) - 1 : Math.floor(maximumValue));
        }

        // The last non-null multipleOf wins, fractions kept.
        if (numberSchema.getMultipleOf() != null) {
          multipleOf = numberSchema.getMultipleOf();
        }
      }
    }

    return generateNumber(minIntValue, maxIntValue, multipleOf.doubleValue());
  }

  /**
   * Generates any number if the minimum and maximum wasn't defined
   * @param minIntValue The minimum value allowed
   * @param maxIntValue The maximum value allowed
   * @param multipleOf The step by which numbers should be generated
   * @return The number generated
   */
  private Number generateNumber(Integer minIntValue, Integer maxIntValue, double multipleOf) {
    boolean isRandom = generator.getOptions().getPropValuesGeneration().equals("Random");
    double numberToGenerate;

    // minIntValue is null only when the first schema gives just an upper bound. A maximum below 0
    // shifts the range down: maximum -5 gives minimum -105.
    if (minIntValue == null) {
      minIntValue = DEFAULT_MIN_VALUE;
      if (minIntValue > maxIntValue) {
        minIntValue = maxIntValue - DEFAULT_MAX_VALUE;
      }
    }

    // The steps k of the first and the last multiple k * multipleOf within the bounds. Without
    // randomness the first is used: minimum 18 with multipleOf 5 yields 20, and with multipleOf 1
    // the minimum itself is returned.
    int firstStep = (int) Math.ceil(minIntValue / multipleOf);
    int lastStep = (int) Math.floor(maxIntValue / multipleOf);
    int step = firstStep;

    if (isRandom) {
      // Draws a step between the first and the last, negative ones included.
      step += JsonGeneratorUtil.NUMBER_GENERATOR.nextInt(lastStep - firstStep + 1);
    }
    // The product is computed with BigDecimal and converted back to double.
    numberToGenerate = (new BigDecimal(multipleOf).multiply(new BigDecimal(step))).doubleValue();

    // Integral doubles are returned as int, so 5.0 prints as 5.
    if (numberToGenerate == Math.floor(numberToGenerate)) {
      return (int) numberToGenerate;
    }

    return numberToGenerate;
  }
}
