package talvatra;

/**
 * How far a tree node is shown expanded when a directory is selected in the tree.
 */
public final class Flags {
  /**
   * Zero levels shown expanded.
   */
  public static final Flags DEFAULT = new Flags(0);

  private final int levels;

  public Flags(int levels) {
    this.levels = levels;
  }

  public int getLevels() {
    return levels;
  }
}
