package talvatra;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

/**
 * The colors a tree renderer paints its rows with: a background per row, the border, and a style
 * per item.
 */
public interface TreeRowColorProvider {
    Color getBackground(TreeRow treeRow);

    /**
     * One border color for the whole tree, unlike the per-row backgrounds.
     */
    Color getBorderColor();

    @NotNull
    DefaultStyle getStyle(@NotNull LogGraphRow node);
}
