package ro.dalvetec.json.instance.generator;

/**
 * Options that say how the JSON instance is generated from a JSON Schema
 */
public class JsonGeneratorOptions {

  /**
   * System ID (URL) of the JSON Schema, written as $schema when the schema is associated
   */
  private String jsonSchemaSystemID;

  /**
   * Directory the instance is written to; $schema is made relative to it when set
   */
  private String outputDirectory;

  /**
   * How property values are generated: "None", "Default" or "Random"
   */
  private String propValuesGeneration = "Default";

  /**
   * How a subschema of anyOf/oneOf is chosen: "First" or "Random"
   */
  private String choiceStrategy = "First";

  /**
   * True if the optional properties are generated too
   */
  private boolean generateOptionalProps;

  /**
   * True if an additional property is generated where the schema allows it
   */
  private boolean generateAdditionalProps;

  /**
   * True if the $schema declaration is written in the instance
   */
  private boolean associateSchema;

  /**
   * How many times a referred schema is expanded inside itself
   */
  private int recursionLevel = 1;

  /**
   * @return The system ID of the JSON Schema
   */
  public String getJSONSchemaSystemID() {
    return jsonSchemaSystemID;
  }

  /**
   * @param jsonSchemaSystemID The system ID (URL) of the JSON Schema
   */
  public void setJSONSchemaSystemID(String jsonSchemaSystemID) {
    this.jsonSchemaSystemID = jsonSchemaSystemID;
  }

  /**
   * @return The output directory, or null
   */
  public String getOutputDirectory() {
    return outputDirectory;
  }

  /**
   * @param outputDirectory The directory the instance is written to
   */
  public void setOutputDirectory(String outputDirectory) {
    this.outputDirectory = outputDirectory;
  }

  /**
   * @return "None", "Default" or "Random"
   */
  public String getPropValuesGeneration() {
    return propValuesGeneration;
  }

  /**
   * @param propValuesGeneration "None", "Default" or "Random"
   */
  public void setPropValuesGeneration(String propValuesGeneration) {
    this.propValuesGeneration = propValuesGeneration;
  }

  /**
   * @return "First" or "Random"
   */
  public String getChoiceStrategy() {
    return choiceStrategy;
  }

  /**
   * @param choiceStrategy "First" or "Random"
   */
  public void setChoiceStrategy(String choiceStrategy) {
    this.choiceStrategy = choiceStrategy;
  }

  /**
   * @return True if the optional properties are generated
   */
  public boolean isGenerateOptionalProps() {
    return generateOptionalProps;
  }

  /**
   * @param generateOptionalProps True to generate the optional properties
   */
  public void setGenerateOptionalProps(boolean generateOptionalProps) {
    this.generateOptionalProps = generateOptionalProps;
  }

  /**
   * @return True if the additional properties are generated
   */
  public boolean isGenerateAdditionalProps() {
    return generateAdditionalProps;
  }

  /**
   * @param generateAdditionalProps True to generate the additional properties
   */
  public void setGenerateAdditionalProps(boolean generateAdditionalProps) {
    this.generateAdditionalProps = generateAdditionalProps;
  }

  /**
   * @return True if the $schema declaration is written
   */
  public boolean isAssociateSchema() {
    return associateSchema;
  }

  /**
   * @param associateSchema True to write the $schema declaration
   */
  public void setAssociateSchema(boolean associateSchema) {
    this.associateSchema = associateSchema;
  }

  /**
   * @return The recursion level
   */
  public int getRecursionLevel() {
    return recursionLevel;
  }

  /**
   * @param recursionLevel How many times a referred schema is expanded inside itself
   */
  public void setRecursionLevel(int recursionLevel) {
    this.recursionLevel = recursionLevel;
  }
}
