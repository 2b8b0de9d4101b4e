/*
 * Wraps a ResourceBundle obtained through ClassUtils.getBundle for a class and base name and looks
 * strings up by key. The format methods pack their arguments into an array, fetch the pattern by
 * key and pass both to MessageFormat.format.
 */
package talvatra;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class StringBundle {
  public StringBundle(Class forClass, String baseName) {
    this.bundle = ClassUtils.getBundle(forClass, baseName);
  }

  public String getString(String key) {
    return bundle.getString(key);
  }

  public String formatOne(String key, Object argument) {
    return formatAll(key, new Object[]{argument});
  }

  public String formatThree(String key, Object arg1, Object arg2, Object arg3) {
    return formatAll(key, new Object[]{arg1, arg2, arg3});
  }

  private String formatAll(String key, Object args[]) {
    return applyMessageFormat(getString(key), args);
   }

  private static String applyMessageFormat(String pattern, Object args[]) {
    return MessageFormat.format(pattern, args);
  }

  private final ResourceBundle bundle;
}
