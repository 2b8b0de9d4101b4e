/*
 * Holds its own copy of five default colors and a map from ColorKey to a positive usage count.
 * pickColor walks candidate indices, skips colors already held by the caller's keys and indices
 * already counted, then records one usage for the key it returns. addUsage and releaseUsage raise
 * and lower counts, and a key is dropped once its count reaches zero.
 */
package talvatra;

import com.miratra.app.gui.ColorValue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Palette of colors with usage counts.
 */
public final class ColorPalette {
    private final List colors;

    /**
     * Creates new color palette with free colors.
     *
     * @return free color palette
     */
    public static ColorPalette create() {
        List colors = defaultColors();
        return new ColorPalette(colors);
    }

    public static List defaultColors() {
        List colors = new ArrayList();
        colors.add(new ColorValue(0x80, 0x80, 0xff));
        colors.add(new ColorValue(0xff, 0x80, 0x80));
        colors.add(new ColorValue(0x80, 0xc0, 0x80));
        colors.add(new ColorValue(0xff, 0xc8, 0x40));
        colors.add(new ColorValue(0xff, 0x80, 0xff));
        return colors;
    }

    private final Map usageCounts = new HashMap();

    private ColorPalette(List colors) {
        this.colors = new ArrayList(colors);
    }

    public ColorKey pickColor(List usedColors) {
        // The bound grows with the number of counted keys. With 5 colors and 2 counted keys,
        // indices 0 to 14 are tried and index i takes color i % 5, so indices past the first five
        // reuse colors under new keys. If no index qualifies, AssertionFailure is thrown.
        for (int i = 0; i < colors.size() * (usageCounts.size() + 1); i++) {
            ColorKey key = new ColorKey(i, (ColorValue) colors.get(i % colors.size()));
            if (!hasColorIndex(key, usedColors) && !usageCounts.containsKey(key)) {
                addUsage(key, 1);
                return key;
            }
        }
        throw new AssertionFailure();
    }

    public void addUsage(ColorKey key, int usages) {
        Diagnostics.check(usages >= 0);
        Integer usageCount = (Integer) usageCounts.get(key);
        if (usageCount == null) {
            usageCount = new Integer(usages);
        } else {
            Diagnostics.check(usageCount.intValue() >= 1);
            usageCount = new Integer(usageCount.intValue() + usages);
        }
        usageCounts.put(key, usageCount);
    }

    public void releaseUsage(ColorKey key) {
        Integer usageCount = (Integer) usageCounts.get(key);
        Diagnostics.checkNotNull(usageCount);
        Diagnostics.check(usageCount.intValue() >= 1);
        usageCount = new Integer(usageCount.intValue() - 1);
        if (usageCount.intValue() > 0) {
            usageCounts.put(key, usageCount);
        } else {
            usageCounts.remove(key);
        }
    }

    /**
     * Compares by reference, so a color counts as used only when a listed key holds the same
     * ColorValue object, as keys built from this palette's list do.
     */
    private static boolean hasColorIndex(ColorKey key, List colors) {
        for (ColorKey otherKey : (List<ColorKey>) colors) {
            if (otherKey.getColor() == key.getColor()) {
                return true;
            }
        }
        return false;
    }
}
