package talvatra;

/**
 * Labels, descriptions and tool tips of the compare and log actions of the output window, as fixed
 * English strings.
 */
public final class ViewTexts {
  public static String getCompareLabel() {
    return "Compare";
  }

  public static String getCompareDescription() {
    return "Compare the selected file with its previous revision.";
  }

  public static String getCompareTooltip() {
    return "Compare with previous revision";
  }

  /**
   * The log texts come from the changes view, so both show the same wording.
   */
  public static String getLogLabel() {
    return ChangesViewTexts.getLogTitle();
  }

  public static String getLogDescription() {
    return ChangesViewTexts.getLogDescription();
  }
}
