package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Colors of the display's own theme.
 */
final class SystemColorScheme implements ColorScheme {
    private final Display display;
    private Color background;
    private Color foreground;
    private Color selection;
    private Color border;
    private Color warning;
    private Color error;

    SystemColorScheme(@NotNull Display display) {
        this.display = display;
        // Filled in the constructor, so the getters never return null.
        refresh();
    }

    @NotNull
    public Color getBackground() {
        return background;
    }

    @NotNull
    public Color getForeground() {
        return foreground;
    }

    @NotNull
    public Color getSelection() {
        return selection;
    }

    @NotNull
    public Color getBorder() {
        return border;
    }

    @NotNull
    public Color getWarning() {
        return warning;
    }

    @NotNull
    public Color getError() {
        return error;
    }

    /**
     * System colors belong to the display and must not be disposed. refresh just fetches them
     * again, for example after the theme has changed.
     */
    public void refresh() {
        background = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        foreground = display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
        selection = display.getSystemColor(SWT.COLOR_LIST_SELECTION);
        border = display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
        warning = display.getSystemColor(SWT.COLOR_DARK_YELLOW);
        error = display.getSystemColor(SWT.COLOR_RED);
    }
}
