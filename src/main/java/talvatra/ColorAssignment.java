/*
 * Immutable holder that pairs an integer index with a ColorPalette; both values are fixed at
 * construction and exposed only through getters.
 */
package talvatra;

/**
 * Pairs an index with a color palette.
 */
public class ColorAssignment {
    private final int index;
    private final ColorPalette palette;

    public ColorAssignment(int index, ColorPalette palette) {
        this.index = index;
        this.palette = palette;
    }

    public int getIndex() {
        return index;
    }

    public ColorPalette getPalette() {
        return palette;
    }
}
