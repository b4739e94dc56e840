/*
 * Stand-in for URLUtil of the maker's basic utility library, which no registry serves.
 * A small working replacement with only the members this library calls.
 */
package ro.dalvetec.basic.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL helpers
 */
public class URLUtil {

  private URLUtil() {
  }

  /**
   * Gives the URL of a file
   * @param file The file
   * @return Its absolute file: URL; the URL of an existing directory ends in "/"
   * @throws MalformedURLException if no URL can be made
   */
  public static URL correct(File file) throws MalformedURLException {
    return file.getAbsoluteFile().toURI().toURL();
  }

  /**
   * Makes a URL relative to the folder of a base URL
   * @param base The base URL
   * @param url The URL to make relative
   * @return The path of url relative to the folder of base ("../" for each level up), or url whole
   * when the protocol or the host differ
   */
  public static String makeRelative(URL base, URL url) {
    if (!base.getProtocol().equals(url.getProtocol()) || !base.getHost().equals(url.getHost())) {
      return url.toString();
    }
    String folder = base.getPath().substring(0, base.getPath().lastIndexOf('/') + 1);
    String path = url.getPath();
    // Length of the longest common prefix that ends with a "/"
    int common = 0;
    for (int i = 0; i < Math.min(folder.length(), path.length()) && folder.charAt(i) == path.charAt(i); i++) {
      if (folder.charAt(i) == '/') {
        common = i + 1;
      }
    }
    StringBuilder relative = new StringBuilder();
    for (int i = common; i < folder.length(); i++) {
      if (folder.charAt(i) == '/') {
        relative.append("../");
      }
    }
    return relative.append(path.substring(common)).toString();
  }
}
