/*
 * Supplies fixed English texts for close options and a file label; the seconds count is inserted
 * exactly as passed.
 */
package talvatra;

final class CloseOptionTexts
{
  public static String closeOnSuccessText()
  {
    return "Close automatically on success";
  }

  public static String closeAfterSecondsText(int seconds)
  {
    return "Close automatically in " + seconds + " seconds";
  }

  public static String fileText()
  {
    return "File";
  }
}
