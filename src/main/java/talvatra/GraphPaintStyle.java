/*
 * Receives the pen settings that a GraphColors paint call applies while drawing.
 */
package talvatra;

import org.eclipse.swt.graphics.Color;

public interface GraphPaintStyle {
  void setForeground(Color color);
  void setWidth(int width);
  void setBold(boolean bold);
  void setSelected(boolean selected);
}
