/*
 * Supplies the display strings for the EOL-style action, the dialog and the panel. The five option
 * labels are shared by EolStyleDialog and EolStylePanel, so both show the same wording.
 */
package talvatra;

public final class EolStyleTexts
{
  public static String getPropertyName()
  {
    // The label gets its ellipsis from UiStrings2.
    return UiStrings2.appendEllipsis("EOL-Style");
  }

  public static String getDescription()
  {
    return "Change the EOL-style (line separators) to use for checkout.";
  }

  public static String getTitle()
  {
    return "Change EOL-Style";
  }

  public static String getNativeOption()
  {
    return "Platform-dependent (Native)";
  }

  public static String getLfOption()
  {
    return "LF (Unix, Mac OS X)";
  }

  public static String getCrOption()
  {
    return "CR (old Mac OS)";
  }

  public static String getCrLfOption()
  {
    return "CR+LF (Windows)";
  }

  public static String getAsIsOption()
  {
    return "As is (no conversion)";
  }

  public static String getForceOption()
  {
    return "Force";
  }

  public static String getDialogTitle()
  {
    return "Change EOL-style (line separators)";
  }

  public static String getDialogDescription()
  {
    return "This property defines which line separators to use when updating or checking out from the repository.";
  }
}
