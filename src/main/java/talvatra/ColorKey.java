/*
 * Map key for one palette color slot. Equality and hash depend only on colorIndex, so two keys
 * with the same index but different colors count as one entry, and only objects of exactly this
 * class can match.
 */
package talvatra;

import com.miratra.app.gui.ColorValue;

/**
 * Key associating a color index with a color.
 */
final class ColorKey {
    private final int colorIndex;
    private final ColorValue color;

    public ColorKey(int colorIndex, ColorValue color) {
        this.colorIndex = colorIndex;
        this.color = color;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != ColorKey.class) {
            return false;
        }
        return ((ColorKey) obj).colorIndex == colorIndex;
    }

    @Override
    public int hashCode() {
        return colorIndex;
    }

    public ColorValue getColor() {
        return color;
    }
}
