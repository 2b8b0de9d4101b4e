/*
 * Moves the painter's current point to this element's grid point without drawing anything, which
 * is why it reports no arrow.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;

class MoveElement extends PositionedElement {
  public MoveElement(TreeNode node, int row, EdgeKind kind) {
    super(node, row, kind);
  }

  public void draw(GraphPainter painter, GraphGridLayout layout) {
    Point pt = layout.computePoint(getNode(), getRow(), getKind());
    painter.moveTo(pt.x, pt.y);
  }

  public boolean hasArrow() {
    return false;
  }
}
