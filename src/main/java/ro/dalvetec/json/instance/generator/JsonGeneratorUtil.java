package ro.dalvetec.json.instance.generator;

import java.util.Random;

import com.github.curiousoddman.rgxgen.RgxGen;

/**
 * Helpers shared by the generators
 */
public class JsonGeneratorUtil {

  /**
   * The one random generator used for all random values
   */
  public static final Random NUMBER_GENERATOR = new Random();

  /**
   * Letters used in random strings
   */
  private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

  private JsonGeneratorUtil() {
  }

  /**
   * Generates a string of random letters
   * @param length Number of letters
   * @return The random string
   */
  public static String generateRandomString(int length) {
    StringBuilder randomString = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      randomString.append(LETTERS.charAt(NUMBER_GENERATOR.nextInt(LETTERS.length())));
    }
    return randomString.toString();
  }

  /**
   * Generates a string that matches a regular expression
   * @param pattern The regular expression
   * @param isRandom True for a random matching string, false for the first one, the same every time
   * @return The matching string, or null if the pattern can't be parsed
   */
  public static String randomPatternRegExp(String pattern, boolean isRandom) {
    try {
      RgxGen rgxGen = RgxGen.parse(pattern);
      return isRandom ? rgxGen.generate(NUMBER_GENERATOR) : rgxGen.iterateUnique().next();
    } catch (RuntimeException e) {
      return null;
    }
  }
}
