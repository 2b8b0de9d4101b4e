package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.ColorValue;

/**
 * Text and background colour of the editor; a colour that is not set leaves the system colour.
 */
public final class ColorSettings2 implements Visitor {
    private ColorValue foreground;
    private ColorValue background;

    @Nullable
    public ColorValue getForeground() {
        return foreground;
    }

    public void setForeground(@Nullable ColorValue foreground) {
        this.foreground = foreground;
    }

    @Nullable
    public ColorValue getBackground() {
        return background;
    }

    public void setBackground(@Nullable ColorValue background) {
        this.background = background;
    }

    /**
     * The keys must match those read in visit(ReadableSettings).
     */
    public void visit(@NotNull WritableSettings settings) {
        ColorValue.saveColor(settings, "foreground", foreground);
        ColorValue.saveColor(settings, "background", background);
    }

    public void visit(@NotNull ReadableSettings settings) {
        // The current colour is passed as the fallback for each key.
        foreground = ColorValue.loadColor(settings, "foreground", foreground);
        background = ColorValue.loadColor(settings, "background", background);
    }
}
