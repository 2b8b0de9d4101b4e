package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The action that shows the revision of the caret's line of the annotated text.
 */
public final class PanelBuilder {
    private PanelBuilder() {
    }

    @NotNull
    public static Action create(@NotNull final RevisionView view, @NotNull final ViewSettingsBinding settings, @NotNull final DialogHost host) {
        return new Action(AnnotateStrings.getLineDetailsName()) {
            @Override
            protected void execute() {
                final BlameLine line = view.getCaretLine();
                // Does nothing when there is no line at the caret or the line carries no revision.
                if (line != null && line.getRevision() != null) {
                    // The action's name doubles as the message title.
                    DialogHelper.showMessage(AnnotateStrings.getLineDetailsName(), settings.describe(line), null, false, host);
                }
            }
        };
    }
}
