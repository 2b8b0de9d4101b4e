/*
 * Access point to the models, stores, settings and services the transactions window uses, and also
 * a preferences context and a service context factory. The toolbar panel and frame displayer read
 * their collaborators from it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface TransactionsContext extends PreferencesContext, ServiceContextFactory {

    RevisionPanelModelSettings getRevisionModel();

    AppSettingsPage getSettingsPage();

    LogCacheStore getLocationModel();

    TransactionStore getSelectionModel();

    /**
     * Must not return null; ConfigureAction, RefreshPageAction and the transaction collector all
     * work on this store.
     */
    @NotNull TransactionFrameStore getTransactionModel();

    ToolsMenuActions getMenuModel();

    ViewManager getSettingsStore();


    AboutDialogOpener getDialogs();

    TextPanelFactory getTracker();


    FormatSettingsSource getCredentials();

    NotificationService getLinks();

    NotificationStore getNotificationStore();

    LayoutRegistry getHistory();

    LicenseRegistrationContext getTooltips();


    LicenseManager getBookmarks();

    TalvaTraServicesImpl getUiState();

    AppPreferences getPreferences();

    AppPreferences getStateModel();

    License getCore();

    ProjectDefaults getProviderFactory();

    RepositoryContext getRepositoryContext();

    UiSettings getUiSettings();

    Logger4 getWriterSettings();

    @NotNull ServiceContext3 createPanelModel(@NotNull ProviderHolder provider, @NotNull LayoutProvider layoutRegistry,
                                                     @NotNull LogWriterSource logWriterSource,
                                                     @NotNull HasBranchSettings branchOptions);

    /**
     * Creates an action tied to the given host; the toolbar panel calls it twice, once for help
     * and once for support.
     */
    Action createAction(@NotNull DialogHost frame);
}
