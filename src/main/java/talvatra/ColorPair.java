/*
 * Holds one color for the normal state and one for the selected state, and persists both as a
 * settings visitor under the keys "normal" and "selected".
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ColorValue;

public class ColorPair implements Visitor {
    public ColorPair() {
        super();
    }

    public ColorPair(ColorValue aNormal, ColorValue aSelected) {
        normal = aNormal;
        selected = aSelected;
    }

    public ColorValue getNormal() {
        return normal;
    }

    public void setNormal(ColorValue aNormal) {
        normal = aNormal;
    }

    public ColorValue getSelected() {
        return selected;
    }

    public void setSelected(ColorValue aSelected) {
        selected = aSelected;
    }

    /**
     * Picks by flag: true yields the selected color, false the normal one.
     */
    public ColorValue getColor(boolean isSelected) {
        return isSelected ? selected : normal;
    }

    @Override
    public void visit(@NotNull WritableSettings settings) {
        ColorValue.saveColor(settings, "normal", normal);
        ColorValue.saveColor(settings, "selected", selected);
    }

    @Override
    public void visit(@NotNull ReadableSettings settings) {
        // The current field value is handed to loadColor with its key, and whatever loadColor
        // returns replaces the field.
        normal = ColorValue.loadColor(settings, "normal", normal);
        selected = ColorValue.loadColor(settings, "selected", selected);
    }

    private ColorValue normal;
    private ColorValue selected;
}
