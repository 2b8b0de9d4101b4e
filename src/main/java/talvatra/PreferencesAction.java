package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.WidgetFactory;

/**
 * Opens the preferences: general, startup and transaction settings, one tab each. The tabs show
 * the stored settings; OK writes them back.
 */
public final class PreferencesAction extends Action {
    private final AppPreferences preferences;
    private final DialogHost parent;

    public PreferencesAction(@NotNull AppPreferences preferences, @NotNull DialogHost parent) {
        this.preferences = preferences;
        this.parent = parent;
        setText("Preferences");
    }

    @Override
    protected void perform() {
        final GeneralSettingsPage generalPage = new GeneralSettingsPage();
        final StartupPreferencesPage startupPage = new StartupPreferencesPage();
        final TransactionApplicationSettingsPanel transactionsPage = new TransactionApplicationSettingsPanel(SWT.WRAP);
        final ExtendedDialog dialog = new ExtendedDialog(SWT.RESIZE, "Preferences", "Change the settings of the application.", parent) {
            @Override
            @NotNull
            protected Control createContent(@NotNull Composite content) {
                // Each page builds its controls inside its own tab, in the order general, startup,
                // transactions, before any stored values are put into them.
                final TabFolder tabFolder = WidgetFactory.createTabFolder(content);
                generalPage.createControl(WidgetFactory.createTab(tabFolder, generalPage.getTitle()));
                startupPage.createControl(WidgetFactory.createTab(tabFolder, startupPage.getTitle()));
                transactionsPage.createControl(WidgetFactory.createTab(tabFolder, transactionsPage.getTitle()));
                generalPage.saveSettings(preferences.getUiSettings(), preferences.getDateFormatSettings());
                startupPage.loadFrom(preferences.getStartupSettings());
                transactionsPage.load(preferences.getTransactionSettings());
                return tabFolder;
            }

            @Override
            protected void cancel2() {
                // Pages that can reject input come first. An InvalidFieldException puts its
                // message in the dialog status and returns, so startup settings and super.cancel2
                // run only when both pages passed.
                try {
                    generalPage.loadSettings(preferences.getUiSettings(), preferences.getDateFormatSettings());
                    transactionsPage.save(preferences.getTransactionSettings());
                }
                catch (InvalidFieldException e) {
                    setStatus(e.getMessage(), false);
                    return;
                }
                startupPage.saveTo(preferences.getStartupSettings());
                super.cancel2();
            }
        };
        dialog.setTitle("Preferences");
        // NO_OP because the settings are written inside cancel2, not in a result handler.
        dialog.open(DialogResultHandler.NO_OP);
    }
}
