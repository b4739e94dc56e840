package ro.dalvetec.json.instance.generator.engine;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Deque;
import java.util.LinkedList;

import org.everit.json.schema.ArraySchema;
import org.everit.json.schema.BooleanSchema;
import org.everit.json.schema.CombinedSchema;
import org.everit.json.schema.ConstSchema;
import org.everit.json.schema.EmptySchema;
import org.everit.json.schema.EnumSchema;
import org.everit.json.schema.NotSchema;
import org.everit.json.schema.NullSchema;
import org.everit.json.schema.NumberSchema;
import org.everit.json.schema.ObjectSchema;
import org.everit.json.schema.ReferenceSchema;
import org.everit.json.schema.Schema;
import org.everit.json.schema.StringSchema;

import ro.dalvetec.basic.util.URLUtil;
import ro.dalvetec.json.instance.generator.JsonGeneratorOptions;

/**
 * JSON Schema parsing engine which serves as main point in line with other
 * schema handling generators. It transfers the process to more specialized
 * generators.
 */
public class JsonGeneratorEngine {

  /**
   * Name of property for which is generated the last value
   */
  private String lastProperty;

  /**
   * Generator options
   */
  private JsonGeneratorOptions options;
  
  /**
   * List of schema references to help in managing recursive levels
   */
  private Deque<Schema> referredSchemas;
  
  /**
   * Schema declaration
   */
  private final String schemaDeclaration;
  
  /**
   * Flag for knowing if the associated schema declaration is generated or not (at top level)
   */
  private boolean schemaAssociated;

  /**
   * Default constructor
   * 
   * @param options options for the JSON generator
   */
  public JsonGeneratorEngine(JsonGeneratorOptions options) {
    // One engine is shared by all sub-generators. It holds the options, the reference stack and
    // the $schema-emitted flag for a whole generation run.
    this.options = options;
    this.referredSchemas = new LinkedList<Schema>();
    // Name used for value generation before any real property has been visited.
    this.lastProperty = "property_value"; // default "last property value"
    
    // When an output directory is set, $schema holds the schema URL made relative to that
    // directory. If the system ID is not a valid URL, the system ID is used exactly as given.
    String systemID = options.getJSONSchemaSystemID();
    try {
      String outputDir = options.getOutputDirectory();
      if (outputDir != null) {
        URL baseURL = URLUtil.correct(new File(outputDir));
        systemID = URLUtil.makeRelative(baseURL, new URL(options.getJSONSchemaSystemID()));
      }
    } catch (MalformedURLException e) {
      systemID = options.getJSONSchemaSystemID();
    }
    // Create the schema declaration
    this.schemaDeclaration = "\"$schema\": \"" + systemID + "\"";
  }

  /**
   * Generates the JSON instance out of the given schema
   * 
   * @param schema - Schema from which the JSON Instance is generated
   * @return - The JSON instance generated
   */
  public String generateInstance(Schema schema) {
    // Schema types not matched below produce an empty string.
    String instance = "";
    if (schema instanceof ObjectSchema) {
      instance = new ObjectGenerator(this).generateFromObjectSchema((ObjectSchema) schema, false);
    } else if (schema instanceof NumberSchema) {
      instance = new NumberGenerator(this).generateFromNumberSchema((NumberSchema) schema);
    } else if (schema instanceof ReferenceSchema) {
      instance = new OtherSchemaGenerator(this).generateFromReferenceSchema((ReferenceSchema) schema);
    } else if (schema instanceof StringSchema) {
      instance = new StringGenerator(this).generateFromStringSchema((StringSchema) schema);
    } else if (schema instanceof ArraySchema) {
      instance = new ArrayGenerator(this).generateFromArraySchema((ArraySchema) schema);
    } else if (schema instanceof EnumSchema) {
      instance = new OtherSchemaGenerator(this).generateFromEnumSchema((EnumSchema) schema);
    } else if (schema instanceof CombinedSchema) {
      instance = new CombinedGenerator(this).generateFromCombinedSchema((CombinedSchema) schema);
    } else if (schema instanceof NotSchema) {
      instance = new OtherSchemaGenerator(this).generateFromNotSchema((NotSchema) schema);
    } else if (schema instanceof ConstSchema) {
      instance = new OtherSchemaGenerator(this).generateFromConstSchema((ConstSchema) schema);
    } else if (schema instanceof BooleanSchema) {
      instance = new OtherSchemaGenerator(this).generateFromBooleanSchema();
    } else if (schema instanceof EmptySchema) {
      instance = new OtherSchemaGenerator(this).generateFromEmptySchema();
    } else if (schema instanceof NullSchema) {
      instance = new OtherSchemaGenerator(this).generateFromNullSchema();
    }
    
    return instance;
  }

  /**
   * @return The schema declaration
   */
  public String getSchemaDeclaration() {
    // This getter also marks the declaration as emitted, so only the first object to ask for it
    // writes $schema. Calling it elsewhere suppresses it in the output.
    this.schemaAssociated = true;
    return this.schemaDeclaration;
  }
  
  /**
   * @return True if the schema is associated and the data source declaration is already generated
   */
  public boolean isSchemaAssociated() {
    return schemaAssociated;
  }
  
  /**
   * @return The last property for wich a value was generated
   */
  String getLastProperty() {
    return lastProperty;
  }

  /**
   * Sets the property name (its value was just generated)
   * @param lastProperty Property name
   */
  void setLastProperty(String lastProperty) {
    this.lastProperty = lastProperty;
  }
   
  JsonGeneratorOptions getOptions() {
    return options;
  }

  /**
   * Stack of referenced schemas currently being expanded. The number of times a schema occurs in
   * it is its current recursion depth.
   */
  Deque<Schema> getReferredSchemas() {
    return referredSchemas;
  }

  /**
   * Every push must be matched by popSchema(). Popping an empty deque throws
   * NoSuchElementException.
   */
  void addReferredSchema(Schema referredSchema) {
    this.referredSchemas.push(referredSchema);
  }

  void popSchema() {
    this.referredSchemas.pop();
  }
}
