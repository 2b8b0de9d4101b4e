/*
 * Declares how rows of a RowSequence get colors by row index, with flags for rendering and
 * selected state. It also offers default and selection colors, a style value for each row and a
 * list of decorations.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Color;

public interface ColorProvider {

    Object getStyleValue(int row, RowSequence table);

    Color getForeground(int row, RowSequence table);

    Color getColor(int row, RowSequence table, boolean render, boolean selected);

    Color getDecoratedColor(int row, RowSequence table, boolean render);

    Color getBackground(int row, RowSequence table, boolean selected);

    Color getDefaultForeground();

    Color getDefaultBackground();

    Color getSelectionColor(boolean render);

    List getDecorations(int row, RowSequence table);

    void invalidate();
}
