/*
 * Declares drawing operations for edges and boxes, built around a current pen point that move,
 * line and curve calls update.
 */
package talvatra;

import java.util.List;

interface GraphPainter {
  void drawEdge(RowInfo edge, List edges);

  void drawBox(int x, int y, int w, int h);

  void getCurrentPoint(float[] curPoint);

  void curveTo(float x0, float y0, float x1, float y1, float x, float y);

  void moveTo(float x, float y);

  void lineTo(float x, float y);
}
