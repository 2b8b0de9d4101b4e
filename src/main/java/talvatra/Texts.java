package talvatra;

/**
 * Texts of the commit dialog's panels: the files to unlock and the details of a single file.
 */
final class Texts {
  private Texts() {
  }

  /**
   * Fixed English texts; nothing here is looked up or translated.
   */
  public static String leftOptionLabel() {
    return "Unlock only the committed files";
  }

  public static String rightOptionLabel() {
    return "Unlock also these files:";
  }

  public static String removeLabel() {
    return "Remove";
  }

  public static String addLabel() {
    // The ellipsis shows that this button opens a dialog.
    return "Add...";
  }

  public static String detailsTitle() {
    return "Details";
  }
}
