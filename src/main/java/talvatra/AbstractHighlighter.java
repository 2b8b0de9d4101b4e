/*
 * Base for highlighters that pass the caller's highlight decision through unchanged and give no
 * text color, leaving subclasses to choose the line colors.
 */
package talvatra;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractHighlighter extends HighlighterBase {
    protected AbstractHighlighter(@NotNull ColorScheme colorScheme) {
        super(colorScheme);
    }

    /**
     * Final, so no subclass can change the decision.
     */
    @Override
    protected final boolean isHighlighted(BlameLine info, boolean defaultPredicate) {
        return defaultPredicate;
    }

    @Override
    @Nullable
    protected Color getTextColor(BlameLine info) {
        return null;
    }
}
