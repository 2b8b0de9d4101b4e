package talvatra;

/**
 * Texts of the question asked before an action runs on more items than the confirmation limit.
 */
final class ConfirmTexts {
  private ConfirmTexts() {
  }

  public static String getTitle() {
    return "Copy/Move";
  }

  /**
   * For example, count 12 and actionName "Delete" give "Do you really want to run 'Delete' on 12
   * items?".
   */
  public static String countMessage(int count, String actionName) {
    return "Do you really want to run '" + actionName + "' on " + count + " items?";
  }

  /**
   * For example, limit 50 and "Delete" give "'Delete' asks for confirmation when more than 50
   * items are selected."
   */
  public static String limitMessage(int limit, String actionName) {
    return "'" + actionName + "' asks for confirmation when more than " + limit + " items are selected.";
  }
}
