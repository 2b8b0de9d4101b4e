package talvatra;

import java.text.DateFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Ties the annotated text to the view options: while enabled and while the options ask for tool
 * tips, the text shows the revision of the line under the mouse as its tool tip.
 */
public final class ViewSettingsBinding {
    private final FileViewOptions options;
    /**
     * DateFormat is not thread-safe, so this one instance must only be used from one thread at a
     * time.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    /**
     * Starts false: no tool tips are shown until setEnabled(true) is called.
     */
    private boolean enabled;

    @NotNull
    public static ViewSettingsBinding of(@NotNull FileViewOptions options) {
        return new ViewSettingsBinding(options);
    }

    private ViewSettingsBinding(@NotNull FileViewOptions options) {
        this.options = options;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void attach(@NotNull final RevisionView view) {
        final StyledText text = view.getTextControl();
        text.addListener(SWT.MouseHover, new Listener() {
            public void handleEvent(Event event) {
                // Both the flag and the option are read on each hover, so changing either takes
                // effect at the next hover without attaching again.
                final BlameLine line = enabled && options.getShowFileDirectoryToolTips() ? view.getLineAt(event.y) : null;
                // Setting null removes the tool tip, so no text from a previous line stays shown.
                text.setToolTipText(line != null ? describe(line) : null);
            }
        });
    }

    /**
     * Revision, author and date of the revision that last changed the line, with its message
     * below; null for a line no revision is known for.
     */
    @Nullable
    public String describe(@NotNull BlameLine line) {
        final BlameRevision revision = line.getRevision();
        if (revision == null) {
            return null;
        }
        final StringBuilder text = new StringBuilder();
        // The id is always present; author and date are each added only when known.
        text.append(AnnotateStrings.getRevisionLabel()).append(' ').append(revision.getId());
        if (revision.getAuthor() != null) {
            text.append(", ").append(revision.getAuthor());
        }
        if (revision.getDate() != null) {
            text.append(", ").append(dateFormat.format(revision.getDate()));
        }
        // A message of only whitespace adds no second line.
        if (revision.getMessage() != null && revision.getMessage().trim().length() > 0) {
            text.append('\n').append(revision.getMessage().trim());
        }
        return text.toString();
    }
}
