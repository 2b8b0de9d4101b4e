/*
 * Static helpers that find where a class was loaded from, either as a local File or as a URL into
 * its jar. They also build slash-separated resource paths relative to a class's package, load
 * resource bundles through those paths, and walk a class's superclass chain. getBundle relies on
 * getResourcePath to turn a class and a relative name into the bundle's base name.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ClassUtils {
  public ClassUtils() {
  }

  public static File getClassLocation(Class classVar) {
    SVNCAN.ensureInitialized();
    LoggerFactory3.getLogger("q.classUtils").debug("class = " + classVar);
    URL url = classVar.getProtectionDomain().getCodeSource().getLocation();

    LoggerFactory3.getLogger("q.classUtils").debug("url = " + url);
    try {
      // Only file: URLs can be turned into a local File, and any other protocol yields null.
      if (!CompareUtils.equal(url.getProtocol(), "file"))
        return null;
      String location = url.getFile();
      // Literal plus signs are escaped to %2B first, because URLDecoder would otherwise turn them
      // into spaces. Percent escapes such as %20 are then decoded.
      location = URLDecoder.decode(location.replace("+", "%2B"), "UTF-8");
      File file = new File(location);
      LoggerFactory3.getLogger("q.classUtils").debug("file = " + file);
      return file;
    }
    catch (UnsupportedEncodingException e) {
      Diagnostics.reportException(e);
      return null;
    }
  }

  public static String getResourcePath(Class classVar, String name) {
    String s = classVar.getPackage().getName();
    // Dots are replaced before the name is appended, so a dot in name such as a file extension
    // survives. For example, package a.b with name x.properties gives a/b/x.properties.
    StringBuilder buffer = new StringBuilder(s.length() + 1 + name.length());
    buffer.append(s);
    TextUtil.replaceChar(buffer, '.', '/');
    buffer.append('/');
    buffer.append(name);
    return buffer.toString();
  }

  public static ResourceBundle getBundle(Class classVar, String pathToResourceBundle) {
    String path = getResourcePath(classVar, pathToResourceBundle);
    try {
      return ResourceBundle.getBundle(path);
    }
    catch (MissingResourceException miss) {
      // Logs the missing path at fatal level and rethrows, so callers still receive the
      // MissingResourceException.
      LoggerFactory3.getLogger("q.classUtils").fatal("Could not load resource " + path);
      throw miss;
    }
  }

  /**
   * Walks child's superclass chain up to Object. The result is true when child equals parent, and
   * false for a null child. Interfaces are never reached because getSuperclass skips them.
   */
  public static boolean isSubclassOf(Class parent, Class child) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Class superClass = child;
    while (superClass != null) {
      if (superClass.equals(parent)) {
        return true;
      }
      superClass = superClass.getSuperclass();
    }
    return false;
  }

  public static URL getJarResourceUrl(Class classVar, String resourceName) {
    // resourceName must start with a slash because it is appended directly after the jar separator
    // '!'.
    Diagnostics.check(resourceName.startsWith("/"));
    URL location = classVar.getProtectionDomain().getCodeSource().getLocation();

    try {
      String urlString = "jar:" + location + "!" + resourceName;
      URL url = new URL(urlString);
      // Opening and closing the stream checks that the entry can be read inside the code-source
      // jar. If opening fails, the IOException falls back to the class's own resource lookup.
      url.openStream().close();
      return url;
    }
    catch (IOException e) {
      return classVar.getResource(resourceName);
    }
  }
}
