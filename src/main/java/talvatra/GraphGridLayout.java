package talvatra;

import org.eclipse.swt.graphics.Point;

/**
 * Converts graph positions to pixels. y is measured from the base node's row, so nodes above it
 * get negative offsets before originY is added.
 */
public class GraphGridLayout {
  private final TreeNode baseNode;
  private final int rowHeight;
  private final int columnWidth;
  private final int originX;
  private final int originY;

  public GraphGridLayout(TreeNode baseNode, int rowHeight, int columnWidth, int originX, int originY) {
    this.baseNode = baseNode;
    this.rowHeight = rowHeight;
    this.columnWidth = columnWidth;
    this.originX = originX;
    this.originY = originY;
  }

  /**
   * The row argument picks the column. The node's own row index gives y.
   */
  public Point computePoint(TreeNode node, int row, EdgeKind kind) {
    int baseRow = baseNode.getRowIndex();
    // Vertical offset counts rows from the base node, plus a third of a row per kind level.
    int startY = (node.getRowIndex() - baseRow) * rowHeight + (int) (rowHeight * (kind.getLevel() / 3.0));
    // Points are centered in their column; column 2 with width 20 gives x 50.
    int startX = columnWidth / 2 + row * columnWidth;
    return new Point(originX + startX, originY + startY);
  }
}
