package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.jetbrains.annotations.NotNull;

/**
 * Base of the revision graph's renderers: owns the color palette, which is allocated for a device
 * in initialize and released in dispose, and gives the default line style and node color.
 */
abstract class AbstractTreeRenderer {
    private final MergeColorPalette colors;

    protected AbstractTreeRenderer(@NotNull final MergeColorPalette colors) {
        this.colors = colors;
    }

    @NotNull
    public MergeColorPalette getColors() {
        return this.colors;
    }

    /**
     * Goes through allocate, so a subclass overriding allocate is also used on initialize.
     */
    public void initialize(@NotNull final Device device) {
        allocate(device);
    }

    public void allocate(@NotNull final Device device) {
        this.colors.allocate(device);
    }

    public void dispose() {
        // Releases the palette's colors; they must be allocated again before painting.
        this.colors.dispose();
    }

    public boolean hasBorder() {
        return true;
    }

    public void applyStyle(final RowInfo row, final List cells, final boolean hasFocus, final boolean selected, final GraphPaintStyle style) {
        // The default draws every row in the border color; focus is not used.
        style.setForeground(this.colors.getBorderColor());
        style.setSelected(selected);
    }

    public Color getColor(@NotNull final TreeNode node, final boolean hasFocus, final boolean selected) {
        // Every node gets the border color, whatever its focus or selection.
        return this.colors.getBorderColor();
    }
}
