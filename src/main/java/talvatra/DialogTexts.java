package talvatra;

/**
 * User-visible strings shared by dialogs.
 */
public final class DialogTexts
{
  public static String getCloseLabel()
  {
    // Plain English literal, not looked up from a resource bundle.
    return "Close";
  }
}
