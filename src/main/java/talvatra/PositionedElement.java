/*
 * Holds a tree node, a row and an edge kind, which subclasses turn into a grid point through
 * GraphGridLayout and draw with a GraphPainter. Null nodes and kinds are rejected when the element
 * is built.
 */
package talvatra;

abstract class PositionedElement {
  private final TreeNode node;
  private final int row;
  private final EdgeKind kind;

  public PositionedElement(TreeNode node, int column, EdgeKind kind) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    if (kind == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.node = node;
    // The constructor argument named column is stored as row and is read back by getRow.
    this.row = column;
    this.kind = kind;
  }

  public String toString() {
    return node + " " + row + " " + kind;
  }

  public TreeNode getNode() {
    return node;
  }

  public int getRow() {
    return row;
  }

  public EdgeKind getKind() {
    return kind;
  }

  public abstract void draw(GraphPainter painter, GraphGridLayout gridLayout);

  public abstract boolean hasArrow();
}
