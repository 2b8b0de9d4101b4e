package talvatra;

/**
 * The column of each node kind in the repository directory icons; each column holds the kind's
 * eight state variants.
 */
final class NodeIconRow {
  /**
   * The values 0 to 5 pick a column; each column holds eight state rows.
   */
  static final int DEFAULT = 0;
  static final int ERROR = 1;
  static final int TRUNK = 2;
  static final int BRANCH = 3;
  static final int TAG = 4;
  static final int INTERMEDIATE = 5;

  private NodeIconRow() {
  }
}
