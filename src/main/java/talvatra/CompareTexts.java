package talvatra;

/**
 * Fixed English labels of the placeholder keys of an external compare tool.
 */
public final class CompareTexts {
  /**
   * Plain literals that are not translated; every call returns the same text.
   */
  public static String leftFileLabel() {
    return "Left File";
  }

  public static String rightFileLabel() {
    return "Right File";
  }

  public static String leftEncodingLabel() {
    return "Left Encoding";
  }

  public static String rightEncodingLabel() {
    return "Right Encoding";
  }

  public static String leftTitleLabel() {
    return "Left Title";
  }

  public static String rightTitleLabel() {
    return "Right Title";
  }

  /**
   * Unlike the others, this label has no left or right side.
   */
  public static String fileLabel() {
    return "File";
  }
}
