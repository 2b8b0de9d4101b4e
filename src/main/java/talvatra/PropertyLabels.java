/*
 * Fixed column titles for the property handlers. Each static getter returns a constant string, so
 * no instance is needed.
 */
package talvatra;

public final class PropertyLabels {
  public PropertyLabels() {
  }

  public static String getEolLabel() {
    return "EOL";
  }

  public static String getKeywordsLabel() {
    return "Keyw.";
  }

  public static String getMimeTypeLabel() {
    return "Type";
  }

  public static String getNeedsLockLabel() {
    return "Needs Lock";
  }

  public static String getExecutableLabel() {
    return "Executable";
  }

  public static String getMergeInfoLabel() {
    return "Merge Info";
  }
}
