package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The preferences dialog: shows the application's settings page and applies it on OK.
 */
public final class PreferencesDialog extends ExtendedDialog {
    private final AppSettingsPage page;

    public PreferencesDialog(@NotNull AppSettingsPage page, @NotNull DialogHost owner) {
        // No description text is passed for this dialog.
        super(268437616, page.getTitle(), null, owner);
        this.page = page;
        setTitle("Preferences"); //$NON-NLS-1$
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull Composite parent) {
        return page.createControl(parent);
    }

    @Override
    protected void cancel2() {
        // On an InvalidFieldException the error is reported over the owner and super.cancel2 is
        // not reached.
        try {
            page.apply();
        } catch (InvalidFieldException ex) {
            ErrorReporter.report(ex, getOwner());
            return;
        }
        super.cancel2();
    }
}
