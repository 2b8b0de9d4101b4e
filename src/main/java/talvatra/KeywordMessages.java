package talvatra;

/**
 * Labels for changing the svn:keywords property, one per keyword Subversion expands.
 */
final class KeywordMessages {
  private KeywordMessages() {
  }

  /**
   * Each getter here returns a fixed English literal.
   */
  public static String getChangeTitle() {
    return "Change Keywords";
  }

  public static String getChangeLabel() {
    return "Keywords";
  }

  public static String getOptionHint() {
    return "Select the keywords to be expanded in the selected files.";
  }

  /**
   * The keyword texts match Subversion's keyword names in spelling and case, such as "URL", not
   * "Url".
   */
  public static String getAuthorKeyword() {
    return "Author";
  }

  public static String getDateKeyword() {
    return "Date";
  }

  public static String getIdKeyword() {
    return "Id";
  }

  public static String getRevisionKeyword() {
    return "Revision";
  }

  public static String getUrlKeyword() {
    return "URL";
  }

  public static String getHeaderKeyword() {
    return "Header";
  }
}
