package ro.dalvetec.json.instance.generator.engine;

import java.util.ArrayList;
import java.util.List;

import org.everit.json.schema.ArraySchema;
import org.everit.json.schema.Schema;

/**
 * JSON Schema parsing engine for Array type Schemas
 */
public class ArrayGenerator {

  /**
   * JSON generator engine to which this generator is subordinated
   */
  private JsonGeneratorEngine generator;

  /**
   * Default constructor
   * 
   * @param generatorEngine JSON generator engine object so that the object can identify itself
   */
  public ArrayGenerator(JsonGeneratorEngine generatorEngine) {
    this.generator = generatorEngine;
  }

  /**
   * Generates a JSON array from a given Array Schema
   * @param arraySchema Array schema to be converted
   * @return JSON array
   */
  String generateFromArraySchema(ArraySchema arraySchema) {
    List<String> items = new ArrayList<>();

    if (arraySchema.getAllItemSchema() != null) {
      // The one item schema is repeated minItems times (once by default), never more than maxItems.
      int itemCount = arraySchema.getMinItems() != null ? arraySchema.getMinItems() : 1;
      if (arraySchema.getMaxItems() != null) {
        itemCount = Math.min(itemCount, arraySchema.getMaxItems());
      }
      for (int i = 0; i < itemCount; i++) {
        items.add(generator.generateInstance(arraySchema.getAllItemSchema()));
      }
    } else if (arraySchema.getItemSchemas() != null) {
      // Tuple: one item for each listed schema, in order.
      for (Schema itemSchema : arraySchema.getItemSchemas()) {
        items.add(generator.generateInstance(itemSchema));
      }
    } else if (arraySchema.getContainedItemSchema() != null) {
      items.add(generator.generateInstance(arraySchema.getContainedItemSchema()));
    }

    return "[" + String.join(",", items) + "]";
  }
}
