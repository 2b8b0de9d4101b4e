/*
 * Viewable, closable host that provides a viewport, syntax highlighting settings and a text
 * formatter, and can create a colour scheme for a display, which may be null.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DisplayHost extends Viewable, ClosableContext {

    Logger4 getViewport();

    @Nullable
    ColorScheme createWindow(@NotNull Display parent);

    SyntaxHighlightingSettings getController();

    TextFormatter getTextFormatter();

}
