package talvatra;

/**
 * The arrow an edge shows where it is broken off: up to its start node, or down to its end node.
 */
public enum EdgeKind {
  ARROW_UP(1),
  ARROW_DOWN(2);

  /**
   * Levels 1 and 2 of 3 keep both arrows inside the row: one third and two thirds down.
   */
  private final int level;

  EdgeKind(int level) {
    this.level = level;
  }

  /**
   * Where the arrow sits in its row, in thirds of the row height from the top: an up arrow in the
   * upper part, a down arrow in the lower part.
   */
  public int getLevel() {
    return level;
  }
}
