/*
 * Supplies row background and border colors plus a fixed default style. The three colors are
 * created on a device by allocate and released by dispose, so allocate has to run before dispose
 * or any getter.
 */
package talvatra;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.jetbrains.annotations.NotNull;

final class MergeColorPalette implements TreeRowColorProvider, Resources {

    private Color conflictBackground;
    private Color normalBackground;
    private Color borderColor;

    public MergeColorPalette() {
    }

    public void allocate(final Device device) {
        this.conflictBackground = new Color(device, 0xff, 0xf1, 0xbf);
        this.normalBackground = new Color(device, 0xd9, 0xff, 0xd9);
        this.borderColor = new Color(device, 0x40, 0x80, 0x40);
    }


    public void dispose() {
        this.conflictBackground.dispose();
        this.normalBackground.dispose();
        this.borderColor.dispose();
    }

    public Color getBackground(final TreeRow treeRow) {
        // The row is cast to BranchRef. Tag rows get the first allocated color and every other row
        // gets the second.
        return ((BranchRef)treeRow).isTag() ? this.conflictBackground : this.normalBackground;
    }

    public org.eclipse.swt.graphics.Color getBorderColor() {
        return this.borderColor;
    }

    @NotNull
    public DefaultStyle getStyle(@NotNull final LogGraphRow node) {
        final DefaultStyle style = DefaultStyle.DEFAULT;
        if(style == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return style;
    }
}
