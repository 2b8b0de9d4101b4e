/*
 * Draws an edge segment from the painter's current point down to this element's grid point. When
 * both points share an x coordinate it draws a straight line; otherwise it draws a curve, a
 * straight middle run and a second curve.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;

class CurvedArrowElement extends PositionedElement {
  public CurvedArrowElement(TreeNode node, int row, EdgeKind kind) {
    super(node, row, kind);
  }

  public void draw(GraphPainter painter, GraphGridLayout layout) {
    Point pt = layout.computePoint(getNode(), getRow(), getKind());

    float[] curPoint = new float[2];
    painter.getCurrentPoint(curPoint);
    float x0 = curPoint[0];
    float y0 = curPoint[1];

    float x1 = pt.x;
    float y1 = pt.y;
    Diagnostics.check(y0 < y1);

    if (x0 == x1) {
      painter.lineTo(x1, y1);
      return;
    }

    float sgnX = Math.signum(x1 - x0);
    float sgnY = Math.signum(y1 - y0);

    float dx = Math.abs(x1 - x0);
    float dy = Math.abs(y1 - y0);

    float a05 = Math.abs(dy / dx);

    // The bend size comes from the horizontal gap to the next row's point and from the vertical
    // drop; e.g. from (0,0) to (20,40) with r=10: h=min(4,16)=4, slope 2, w=1.6, so the middle run
    // goes from (1.6,4) to (18.4,36).
    float r = layout.computePoint(getNode(), getRow() + 1, getKind()).x - x1;
    float h = Math.min(r / 2.5f, dy / 2.5f);
    float w = 0.8f * h / a05;

    float ex0 = x0, ey0 = y0, ex1 = x0 + sgnX * w, ey1 = y0 + sgnY * h;
    float sx0 = x1 - sgnX * w, sy0 = y1 - sgnY * h, sx1 = x1, sy1 = y1;

    float a12 = Math.abs((sy0 - ey1) / (sx0 - ex1));
    Diagnostics.check(a12 < a05);

    float h1 = w * a12;
    // kappa places each control point 30% of the way from its anchor point toward the curve's
    // endpoints.
    float kappa = 0.3f;
    float cex0 = ex0, cey0 = ey1 - h1;
    float cex1 = cex0 + (ex0 - cex0) * kappa, cey1 = cey0 + (ey0 - cey0) * kappa;
    float cex2 = cex0 + (ex1 - cex0) * kappa, cey2 = cey0 + (ey1 - cey0) * kappa;

    float h2 = w * a12;

    float csx0 = sx1, csy0 = sy0 + h2;
    float csx1 = csx0 + (sx0 - csx0) * kappa, csy1 = csy0 + (sy0 - csy0) * kappa;
    float csx2 = csx0 + (sx1 - csx0) * kappa, csy2 = csy0 + (sy1 - csy0) * kappa;

    painter.curveTo(cex1, cey1, cex2, cey2, ex1, ey1);
    painter.lineTo(sx0, sy0);
    painter.curveTo(csx1, csy1, csx2, csy2, sx1, sy1);
  }

  public boolean hasArrow() {
    return true;
  }
}
