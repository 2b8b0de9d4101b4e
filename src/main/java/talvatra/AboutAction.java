/*
 * Builds a menu action that shows the About dialog. The static factory creates the action and sets
 * its title and description from AboutStrings. When the action runs, perform passes the stored
 * parent host to AboutDialogOpener, which decides whether to open a new dialog or bring back the
 * one already showing.
 */
package talvatra;

public final class AboutAction extends Action {
    private final AboutDialogOpener window;
    private final DialogHost parent;

    public static Action create(AboutDialogOpener window, DialogHost parent) {
        if (window == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        final Action action = new AboutAction(window, parent);
        action.setTitle(AboutStrings.getAboutTitle());
        action.setDescription(AboutStrings.getAboutDescription());
        return action;
    }

    public AboutAction(AboutDialogOpener window, DialogHost parent) {
        super();
        if (window == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.window = window;
        this.parent = parent;
    }

    @Override
    protected void perform() {
        // The opener enforces the one-dialog rule, so this action keeps no state between runs.
        window.open(parent);
    }
}
