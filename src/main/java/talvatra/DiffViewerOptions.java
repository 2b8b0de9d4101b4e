package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Options the compare viewers show with: their colors, syntax highlighting and the queue their
 * comparisons run on. Keeps the open viewers while they show.
 */
final class DiffViewerOptions implements RichDisplayHost {
    private final SyntaxHighlightingSettings syntaxSettings;
    /**
     * Open viewers, changed only under this object's lock. A view registered twice stays until it
     * is unregistered twice.
     */
    private final List views = new ArrayList();
    /**
     * One queue shared by every comparison made with these options.
     */
    private final TaskQueue queue = new TaskQueue(null, "Compare");
    private final TextFormatter textFormatter = new TextFormatter() {
        @NotNull
        public String format(@NotNull Object value) {
            // A null value formats as "null".
            return String.valueOf(value);
        }
    };
    private final ModelProvider detailsView = new ModelProvider() {
        public ModelUpdateReason getModel() {
            // Always reports the same reason, whatever the state.
            return ModelUpdateReason.FOCUS_CHANGED_EDITOR;
        }
    };

    DiffViewerOptions(@NotNull SyntaxHighlightingSettings syntaxSettings) {
        this.syntaxSettings = syntaxSettings;
    }

    public synchronized void register(BlameViewBase view) {
        views.add(view);
    }

    public synchronized void unregister(BlameViewBase view) {
        views.remove(view);
    }

    public Logger4 getViewport() {
        return queue;
    }

    @Nullable
    public ColorScheme createWindow(@NotNull Display parent) {
        // Each call makes a new scheme for the display.
        return new SystemColorScheme(parent);
    }

    public SyntaxHighlightingSettings getController() {
        return syntaxSettings;
    }

    public TextFormatter getTextFormatter() {
        return textFormatter;
    }

    @NotNull
    public ModelProvider getDetailsView() {
        return detailsView;
    }
}
