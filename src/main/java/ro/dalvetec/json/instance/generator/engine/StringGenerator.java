package ro.dalvetec.json.instance.generator.engine;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.everit.json.schema.Schema;
import org.everit.json.schema.StringSchema;

import ro.dalvetec.json.instance.generator.JsonGeneratorUtil;

public class StringGenerator {

  private JsonGeneratorEngine generator;

  /**
   * Exclusive upper bound of a generated IP address component.
   */
  private static final int IP_COMPONENT_VALUES = 256;
  /**
   * Minim length of a string.
   */
  static final int MIN_STRING_LENGTH = 1;
  /**
   * Maxim length of a string.
   */
  static final int MAX_STRING_LENGTH = 20;

  /**
   * Attempts to generate a string that matches the pattern.
   */
  private static final int GENERATION_ATTEMPTS = 50;
  private static final int MAX_MONTHS_VALUE = 12;
  private static final int MAX_DAYS_VALUE = 30;
  private static final int MAX_HOURS_VALUE = 24;
  private static final int MAX_MINUTES_VALUE = 60;
  private static final int MAX_SECONDS_VALUE = 60;
  private static final int DEFAULT_YEAR_VALUE = 2000;
  private static final int MILLENNIUM = 1000;

  private static final String EMAIL_DOMAIN = "@domain.com";
  private static final Logger logger = Logger.getLogger(StringGenerator.class.getName());


  /**
   * Constructor.
   *
   * @param generatorEngine The generator engine.
   */
  public StringGenerator(JsonGeneratorEngine generatorEngine) {
    this.generator = generatorEngine;
  }

  /**
   * Generate a given format string.
   *
   * @param format The format name:
   *               date
   * 	             date-time
   *               email
   *               hostname
   *               idn-email
   *               idn-hostname
   *               ipv4
   *               ipv6
   *               iri
   *               iri-reference
   *               json-pointer
   *               regex
   *               relative-json-pointer
   *               time
   *               uri-reference
   *               uri-template
   *               uri
   *               uuid.
   * @param isRandom True if is random.
   *
   * @return The formatted string.
   */
  private String getFormattedString(
          String format,
          boolean isRandom) {
    Random random = JsonGeneratorUtil.NUMBER_GENERATOR;
    // Formats not handled below yield the empty string.
    String formatString = "";
    if (format.equals("email")) {
      // Here we'll just have a @ in the generated sample
      formatString = (isRandom
              ? JsonGeneratorUtil.generateRandomString(MAX_STRING_LENGTH).toLowerCase() : "example")
              + EMAIL_DOMAIN;
    } else if (format.equals("date-time")) {
      // The non-random value is "2000-01-01T01:01:01Z".
      LocalDateTime dateTime =
              LocalDateTime.of(DEFAULT_YEAR_VALUE, 1, 1, 1, 1, 1);
      if (isRandom) {
        // Years run 1000..1999, always four digits.
        int year = random.nextInt(MILLENNIUM)  + MILLENNIUM;
        int month = random.nextInt(MAX_MONTHS_VALUE) + 1;
        int dayOfMonth;
        if (month == 2) {
          // February draws days 1..28 and other months 1..30, so the day is valid for every year
          // and month and the 31st is never produced.
          dayOfMonth = random.nextInt(MAX_DAYS_VALUE - 2) + 1;
        } else {
          dayOfMonth = random.nextInt(MAX_DAYS_VALUE) + 1;
        }
        int hour = random.nextInt(MAX_HOURS_VALUE);
        int minute = random.nextInt(MAX_MINUTES_VALUE);
        // Seconds run 1..59, never 0, so LocalDateTime.toString always prints HH:mm:ss; with 0
        // seconds it would print only HH:mm.
        int second = random.nextInt(MAX_SECONDS_VALUE - 1) + 1;
        // If the values are rejected, the default 2000-01-01T01:01:01 is kept.
        try {
          dateTime = LocalDateTime.of(
                  year, month, dayOfMonth, hour, minute, second);
        } catch (DateTimeException e) {
          // do nothing
        }
      }
      // add the "Z" after the date time
      formatString = dateTime.toString() + "Z";
    } else if (format.equals("date")) {
      LocalDate date = LocalDate.of(DEFAULT_YEAR_VALUE, 1, 1);
      if (isRandom) {
        int year = random.nextInt(MILLENNIUM)  + MILLENNIUM;
        int month = random.nextInt(MAX_MONTHS_VALUE) + 1;
        int dayOfMonth;
        if (month == 2) {
          dayOfMonth = random.nextInt(MAX_DAYS_VALUE - 2) + 1;
        } else {
          dayOfMonth = random.nextInt(MAX_DAYS_VALUE) + 1;
        }
        try {
          date = LocalDate.of(year, month, dayOfMonth);
        } catch (DateTimeException e) {
          // do nothing
        }
      }
      formatString = date.toString();
    } else if (format.equals("time")) {
      LocalTime time = LocalTime.of(1, 1, 1);
      if (isRandom) {
        time = LocalTime.of(
                random.nextInt(MAX_HOURS_VALUE),
                random.nextInt(MAX_MINUTES_VALUE),
                random.nextInt(MAX_SECONDS_VALUE - 1) + 1);
      }
      // add the "Z" after the time
      formatString = time.toString() + "Z";
    } else if (format.equals("hostname")) {
      formatString = "www";
    } else if (format.equals("uri") || format.equals("uri-reference")) {
      formatString = "http://example.com/resource?foo=bar#fragment";
    } else if (format.equals("ipv4")) {
      if (isRandom) {
        formatString = random.nextInt(IP_COMPONENT_VALUES) + "."
                        + random.nextInt(IP_COMPONENT_VALUES) + '.'
                        + random.nextInt(IP_COMPONENT_VALUES) + '.'
                        + random.nextInt(IP_COMPONENT_VALUES);
      } else {
        formatString = "0.0.0.0";
      }
    } else if (format.equals("ipv6")) {
      if (isRandom) {
        StringBuilder ipv6Format = new StringBuilder();
        for (int i = 0; i < 8; i ++) {
          // Groups are decimal 0..255, and those digits are also hex digits, so each group stays
          // within three characters.
          ipv6Format.append(random.nextInt(IP_COMPONENT_VALUES));
          // The colon goes after the first seven groups only.
          if (i <= 6) {
            ipv6Format.append(":");
          }
        }
        formatString = ipv6Format.toString();
      } else {
        formatString = "0:0:0:0:0:0:0:1";
      }
    }

    return formatString;

  }

  /**
   * Generate a string that matches a pattern.
   *
   * @param pattern The pattern to match
   * @param minLength minimum length of the string
   * @param maxLength maximum length of the string
   *
   * @return The matched string.
   */
  public String getPatternMatchingString(
          Pattern pattern,
          int minLength,
          int maxLength) {
    String stringToMatch = "";

    boolean isRandom = "Random".equals(generator.getOptions().getPropValuesGeneration());
    String patternStr = pattern.toString();

    // The generated text may keep the anchor characters, which are stripped at the end, so each
    // anchor widens both bounds by one. For "^a+$" with lengths 1..3, candidates of length 3..5
    // are accepted.
    if (patternStr.startsWith("^")) {
      minLength += 1;
      maxLength += 1;
    }

    if (patternStr.endsWith("$")) {
      minLength += 1;
      maxLength += 1;
    }

    // If no attempt fits the bounds, the last candidate is returned anyway, so the length is not
    // guaranteed.
    for (int i = 0; i < GENERATION_ATTEMPTS; i++) {
      stringToMatch =
              JsonGeneratorUtil.randomPatternRegExp(pattern.toString(), isRandom);

      // A null result counts as a failed attempt and leaves the empty string if it is the last
      // one.
      if (stringToMatch == null) {
        stringToMatch = "";
        logger.warn("Invalid pattern!");
      } else {
        int length = stringToMatch.length();
        if (length >= minLength && length <= maxLength) {
          break;
        }
      }
    }

    // replace all " characters if any
    stringToMatch = stringToMatch.replaceAll("\"", "");
    // remove escape characters for regex special characters that are
    // not part of the string
    stringToMatch = stringToMatch.replaceAll("\\\\", "");

    if (stringToMatch.startsWith("^")) {
      stringToMatch = stringToMatch.substring(1);
    }

    if (stringToMatch.endsWith("$")) {
      stringToMatch = stringToMatch.substring(0, stringToMatch.length() - 1);
    }

    return stringToMatch;
  }

  /**
   * Generates a string using a string schema.
   *
   * @param stringSchema StringSchema
   * @return String generated from a string schema
   */
  public String generateFromStringSchema(StringSchema stringSchema) {
    List<Schema> schemaAsArray = new ArrayList<>();
    schemaAsArray.add(stringSchema);

    return generateFromStringSchemas(schemaAsArray);
  }

  /**
   * Generates a string using an array of string schemas.
   *
   * @param stringSchemas StringSchema array
   * @return String generated from a string schema array
   */
  String generateFromStringSchemas(List<Schema> stringSchemas) {
    // These are the default values for minLength and maxLength properties.
    // If there is at least one specified the ones below will be changed.
    StringSchema firstSchema = (StringSchema) stringSchemas.get(0);
    Integer minLength = firstSchema.getMinLength();
    Integer maxLength = firstSchema.getMaxLength();
    // Defaults apply only when both bounds are missing. If just one is set, the other stays null
    // and generateString handles the null.
    if (minLength == null && maxLength == null) {
      minLength = MIN_STRING_LENGTH;
      maxLength = MAX_STRING_LENGTH;
    }

    String format = firstSchema.getFormatValidator().formatName();
    Pattern pattern = firstSchema.getPattern();

    // in case we have more than one schema check for the most restraining minimum / maximum
    if (stringSchemas.size() > 1) {
      // Across schemas the largest minLength and the smallest maxLength win. The last non-null
      // pattern wins, and the format always comes from the last schema.
      for (int i = 1; i < stringSchemas.size(); i++) {
        StringSchema stringSchema = (StringSchema) stringSchemas.get(i);
        if (stringSchema.getMinLength() != null
                 && (minLength == null || stringSchema.getMinLength() > minLength)) {
          minLength = stringSchema.getMinLength();
        }

        if (stringSchema.getMaxLength() != null
                 && (maxLength == null || stringSchema.getMaxLength() < maxLength)) {
          maxLength = stringSchema.getMaxLength();
        }

        format = stringSchema.getFormatValidator().formatName();

        if (stringSchema.getPattern() != null) {
          pattern = stringSchema.getPattern();
        }
      }
    }

    // The result is always wrapped in double quotes, even when empty.
    return "\"" + generateString(minLength, maxLength, format, pattern) + "\"";
  }

  /**
   * Generate string.
   *
   * @param minLength Minimum number of characters.
   * @param maxLength Maximum number of characters.
   * @param format Format.
   * @param pattern Pattern.
   *
   * @return String to generate.
   */
  private String generateString(
          Integer minLength,
          Integer maxLength,
          String format,
          Pattern pattern) {
    String stringToGenerate = "";

    boolean isRandom = generator.getOptions().getPropValuesGeneration().equals("Random");

    // In "None" mode the result is the empty string.
    if (!generator.getOptions().getPropValuesGeneration().equals("None")) {
      // "unnamed-format" means no format was given. A format takes precedence over pattern and
      // length bounds.
      if (!format.equals("unnamed-format")) { // there's a format
        stringToGenerate = getFormattedString(format, isRandom);
      } else if (pattern != null) {
        // A missing bound takes its default.
        stringToGenerate = getPatternMatchingString(pattern, minLength == null ? MIN_STRING_LENGTH : minLength,
                maxLength == null ? MAX_STRING_LENGTH : maxLength);
      } else if (isRandom) {
        if (minLength != null && maxLength != null) {
          // The length is uniform in [minLength, maxLength]; for 2..5, nextInt(4) + 2 gives 2..5.
          // A maxLength below minLength makes nextInt throw.
          int stringLength =
                  JsonGeneratorUtil.NUMBER_GENERATOR.nextInt(maxLength - minLength + 1)
                          + minLength;
          stringToGenerate = JsonGeneratorUtil.generateRandomString(stringLength);
        } else if (minLength != null) {
          // The length runs from minLength to minLength + 19.
          int stringLength =
                  JsonGeneratorUtil.NUMBER_GENERATOR.nextInt(MAX_STRING_LENGTH) + minLength;
          stringToGenerate = JsonGeneratorUtil.generateRandomString(stringLength);
        } else {
          // The length runs from 0 to maxLength - 1. A maxLength of 0 makes nextInt throw.
          int stringLength =
                  JsonGeneratorUtil.NUMBER_GENERATOR.nextInt(maxLength);
          stringToGenerate = JsonGeneratorUtil.generateRandomString(stringLength);
        }
      } else {
        stringToGenerate = generator.getLastProperty();
      }
    }

    return stringToGenerate;
  }

}
