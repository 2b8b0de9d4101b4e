package talvatra;

/**
 * The line ending a document is saved with: the one its file was read with, or the one chosen at
 * the last save.
 */
public final class SaveTarget {
  private final LineSeparator eolStyle;

  /**
   * eolStyle may be null; SaveOperations then uses the default.
   */
  public SaveTarget(LineSeparator eolStyle) {
    this.eolStyle = eolStyle;
  }

  public LineSeparator getEolStyle() {
    return eolStyle;
  }
}
