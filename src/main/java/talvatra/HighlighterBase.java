package talvatra;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Colors of the lines of a blame view. A highlighter owns the colors it creates: dispose releases
 * them.
 */
public abstract class HighlighterBase {
    @NotNull
    protected final ColorScheme colorScheme;

    protected HighlighterBase(@NotNull ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    @Nullable
    protected abstract Color getBackground(@NotNull BlameLine info);

    @Nullable
    protected abstract Color getForeground(@NotNull BlameLine info);

    protected abstract boolean isHighlighted(BlameLine info, boolean defaultPredicate);

    @Nullable
    protected abstract Color getTextColor(BlameLine info);

    /**
     * Releases the colors this highlighter created.
     */
    public abstract void disposeColors();

    /**
     * Final, so every dispose goes through disposeColors. Subclasses release their colors there,
     * not by overriding dispose.
     */
    public final void dispose() {
        disposeColors();
    }
}
