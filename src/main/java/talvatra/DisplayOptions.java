package talvatra;

/**
 * Options for how the file table is drawn.
 */
public interface DisplayOptions {
  /**
   * Read when the file table is drawn.
   */
  boolean getUseBackgroundColorInFileTable();
}
