/*
 * Display strings for the executable-property action and its dialog; getPropertyName adds an
 * ellipsis through UiStrings2.
 */
package talvatra;

public final class ExecutableTexts
{
  public static String getPropertyName()
  {
    return UiStrings2.appendEllipsis("Executable-Property");
  }

  public static String getDescription()
  {
    return "Change the executable-property of the selected files.";
  }

  public static String getTitle()
  {
    return "Change Executable-Property";
  }

  public static String getExecutableLabel()
  {
    return "Executable";
  }

  public static String getNonExecutableLabel()
  {
    return "Non-Executable";
  }
}
