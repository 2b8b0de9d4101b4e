package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the preferences dialog over the given window.
 */
public final class PreferencesDialogAction extends Action {
    private final TransactionsContext context;
    private final DialogHost owner;

    public PreferencesDialogAction(@NotNull TransactionsContext context, @NotNull DialogHost owner) {
        this.context = context;
        this.owner = owner;
    }

    @Override
    protected void execute() {
        // A new dialog is built on every run. The result is ignored because applying happens
        // inside the dialog.
        new PreferencesDialog(context.getSettingsPage(), owner).open(DialogResultHandler.NO_OP);
    }
}
