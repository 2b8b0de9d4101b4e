/*
 * Draws a straight segment from the painter's current point to this element's grid point, which is
 * computed from its node, row and kind.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;

class LineElement extends PositionedElement {
  public LineElement(TreeNode node, int row, EdgeKind kind) {
    super(node, row, kind);
  }

  public void draw(GraphPainter painter, GraphGridLayout layout) {
    Point pt = layout.computePoint(getNode(), getRow(), getKind());
    painter.lineTo(pt.x, pt.y);
  }

  public boolean hasArrow() {
    return true;
  }
}
