/*
 * Maps each strip item to a position range and to fill and line colors; paint skips an item whose
 * fill color is null.
 */
package talvatra;

import org.eclipse.swt.graphics.Color;

public interface ColorStripProvider {
  int getEnd(Object element);

  int getStart(Object element);

  Color getFillColor(Object element);

  Color getLineColor(Object element);
}
