package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.WidgetFactory;

/**
 * The application's preferences: general, startup and transaction settings, the repository profiles
 * (with the master password), proxies and tunnels, one tab each. The tabs show the stored settings
 * when created; apply writes them back, then saves and reloads.
 */
public final class AppSettingsPage implements SettingsPage {
    private final ViewOptionsSettings dialogSettings;
    private final AppContext context;
    private final GeneralSettingsPage generalPage = new GeneralSettingsPage();
    private final StartupPreferencesPage startupPage = new StartupPreferencesPage();
    private final TransactionApplicationSettingsPanel transactionsPage = new TransactionApplicationSettingsPanel(SWT.WRAP);
    /**
     * Taken from the shared context when the page is built; every panel that is given a host uses
     * this one.
     */
    private final DialogHost host = SwtThreads.getSharedContext().getActiveHandle();
    private final ProxySettingsPage proxiesPage = new ProxySettingsPage(host);
    private final TunnelSettingsPanel tunnelsPage = new TunnelSettingsPanel(host);
    private final SpellCheckSettingsPanel spellCheckPage = new SpellCheckSettingsPanel(host);
    private final RepositoryProfilesPanel repositoriesPage;
    private final FileCompareSettingsPage comparePage;
    private final ExternalToolsPanel toolsPage = new ExternalToolsPanel(ExternalToolAction.defaultParameters(), 400, host);

    public AppSettingsPage(@NotNull Logger4 messages, @NotNull ViewOptionsSettings dialogSettings, @NotNull AppContext context) {
        this.dialogSettings = dialogSettings;
        this.context = context;
        // Field initialisers run before this body, so the proxy and tunnel pages passed here
        // already exist.
        repositoriesPage = new RepositoryProfilesPanel(proxiesPage, tunnelsPage, context.getSettingsRef().getPasswords(), context.getTunnels(),
                context.getConfig().getDateFormatSettings().getDateTimeFormat(), context.getFileTable().getActionMenuFactory(), messages, host);
        comparePage = new FileCompareSettingsPage(context.getConfig().getTextComponentSettings(), 4);
    }

    public String getTitle() {
        return "Application"; //$NON-NLS-1$
    }

    /**
     * The order is fixed: each tab's control is created before its settings are loaded into it.
     */
    public Control createControl(@NotNull Composite parent) {
        final AppPreferences preferences = context.getConfig();
        final TabFolder tabFolder = WidgetFactory.createTabFolder(parent);
        generalPage.createControl(WidgetFactory.createTab(tabFolder, generalPage.getTitle()));
        startupPage.createControl(WidgetFactory.createTab(tabFolder, startupPage.getTitle()));
        transactionsPage.createControl(WidgetFactory.createTab(tabFolder, transactionsPage.getTitle()));
        generalPage.saveSettings(dialogSettings, preferences.getDateFormatSettings());
        startupPage.loadFrom(preferences.getStartupSettings());
        transactionsPage.load(preferences.getTransactionSettings());
        final RepositoryProfiles profiles = context.getIconProvider();
        final Composite repositories = WidgetFactory.createTab(tabFolder, "Repositories");
        repositoriesPage.createControl(repositories);
        // The master password button sits in the Repositories tab, below the profiles panel.
        ButtonFactory.createButton(new MasterPasswordChangeAction(context.getSettingsRef().getPasswords(), host), repositories);
        proxiesPage.createControl(WidgetFactory.createTab(tabFolder, "Proxies"));
        tunnelsPage.createControl(WidgetFactory.createTab(tabFolder, "Tunnels"));
        spellCheckPage.createControl(WidgetFactory.createTab(tabFolder, spellCheckPage.getTitle()));
        spellCheckPage.applySettings(preferences.getSpellCheckSettings());
        // Profiles are filled in only after both the Repositories and Proxies controls exist.
        repositoriesPage.setTree(profiles, preferences.getSvnserveSettings());
        proxiesPage.init(profiles.getProxies(), profiles.getProfilesView(), profiles.getOptions());
        tunnelsPage.load(profiles.getTunnels(), profiles.getProfilesView());
        comparePage.createControl(WidgetFactory.createTab(tabFolder, comparePage.getTitle()));
        comparePage.loadSettings(preferences.getActionSettings().getFileCompareSettings());
        toolsPage.createControl(WidgetFactory.createTab(tabFolder, toolsPage.getTitle()));
        toolsPage.setTools(context.getCommitState());
        return tabFolder;
    }

    /**
     * A page that throws InvalidFieldException stops apply there: later pages are not written and
     * nothing is reloaded.
     */
    public void apply() throws InvalidFieldException {
        final AppPreferences preferences = context.getConfig();
        generalPage.loadSettings(dialogSettings, preferences.getDateFormatSettings());
        startupPage.saveTo(preferences.getStartupSettings());
        transactionsPage.save(preferences.getTransactionSettings());
        repositoriesPage.applyTo(context.getIconProvider());
        spellCheckPage.saveSettings(preferences.getSpellCheckSettings());
        comparePage.saveSettings(preferences.getActionSettings().getFileCompareSettings());
        // Reloads the context, so the written values are read back from the stored settings.
        context.reload();
    }
}
