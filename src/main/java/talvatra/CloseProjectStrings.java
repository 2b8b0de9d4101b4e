/*
 * Fixed display texts for the close-project command: its label and its description.
 */
package talvatra;

public final class CloseProjectStrings
{
  public static String getCloseLabel()
  {
    return "Close";
  }

  public static String getCloseDescription()
  {
    return "Close the currently opened project.";
  }
}
