/*
 * Copies the messages of the selected log entries to the clipboard, one per line, through
 * WidgetUtils on the stored display. The factory creates the action only when the log context's
 * change sink is enabled, and the constructor registers the action with the selection host. The
 * Object-typed overrides cast to LogSelectionSource and delegate to the typed checks and to the
 * copy.
 */
package talvatra;

import java.util.Iterator;

import com.miratra.app.gui.WidgetUtils;
import org.eclipse.swt.widgets.Display;

public final class CopyNamesAction extends SelectionAction {
    private final Display display;

    public static SelectionAction create(final LogSelectionSource selectionHost, final Display host) {
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if (host == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else {
            // Returns null instead of an action when the change sink is disabled, so callers must
            // handle a missing action.
            return !selectionHost.getLogContext().getChangeSink().isEnabled() ? null : new CopyNamesAction(
                    selectionHost, host);
        }
    }

    private CopyNamesAction(final LogSelectionSource selectionHost, final Display host) {
        super(selectionHost);
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if (host == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else {
            this.display = host;
            selectionHost.addAction(this);
        }
    }

    protected boolean isEnabled(final LogSelectionSource selectionHost) {
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            // The action is disabled while the host is busy; otherwise it is enabled once
            // getEntries(true) returns at least one entry.
            return selectionHost.isBusy() ? false : selectionHost.getEntries(true).size() >= 1;
        }
    }

    protected boolean isAvailable(final LogSelectionSource selectionHost) {
        if (selectionHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            // Availability is the same test as enablement.
            return this.isEnabled(selectionHost);
        }
    }

    protected void copyNames(final LogSelectionSource variable) {
        if (variable == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else {
            StringBuilder builder = new StringBuilder();
            // Despite its name, first becomes true after the first entry. The separator is
            // therefore written before every entry except the first; for example, three messages
            // give A, separator, B, separator, C.
            boolean first = false;

            AnchorProvider entry;
            // The message is appended in the loop's update part, which runs after the body, so it
            // comes after any separator written for that entry.
            for (Iterator iterator = variable.getEntries(true).iterator(); iterator.hasNext();
                    builder.append(entry.getRevisionInfo().getMessage())) {
                entry = (AnchorProvider) iterator.next();
                if (first) {
                    builder.append(SystemProperties.lineSeparator);
                }

                first = true;
            }

            WidgetUtils.copyToClipboard(builder.toString(), this.display);
        }
    }

    @Override
    protected boolean isAvailable(final Object source) {
        return this.isAvailable((LogSelectionSource) source);
    }

    @Override
    protected void execute(Object source) {
        this.copyNames((LogSelectionSource) source);
    }

    @Override
    protected boolean isEnabled(Object source) {
        return this.isEnabled((LogSelectionSource) source);
    }
}
