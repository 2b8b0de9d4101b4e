package talvatra;

/**
 * The line ending a document is saved with: the one its file was read with, or the one chosen at
 * the last save.
 */
public final class SaveTarget {
  private final EolStyle2 eolStyle;

  public SaveTarget(EolStyle2 eolStyle) {
    this.eolStyle = eolStyle;
  }

  public EolStyle2 getEolStyle() {
    return eolStyle;
  }
}
