/*
 * Bundles the services that revision choosers and browser dialogs use, all fixed at construction
 * and handed out through getters. Some getters read through the layout provider or the UI settings
 * on every call instead of returning a stored value, so they reflect those objects' current state.
 * createTask builds a ServiceContext3 from a subset of the same services.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.BoundsStore;

public final class ServiceContext2 {
    public LayoutRegistry getLayoutRegistry() {
        // Asked of the layout provider on every call, not cached.
        return sessionProvider.getTagBranchLayouts();
    }

    public ProjectDefaults getOptions() {
        return options;
    }

    public FormatSettingsSource getResourceLoader() {
        return resourceLoader;
    }

    /**
     * Reads the bounds store from the UI settings on each call.
     */
    public BoundsStore getDisplay() {
        return displaySource.getBounds();
    }

    public WindowBoundsMap getWindowSettings() {
        return displaySource.getWindowSettings();
    }

    /**
     * The texts of the client's windows.
     */
    public com.miratra.app.gui.TextResources getProject() {
        return displaySource.getFormatter();
    }

    @NotNull
    public RepositoryContext getContext() {
        return context;
    }

    /**
     * Returns the value that UiSettings.getRevisionChooserSettings gave when this context was
     * built, not a fresh read.
     */
    public com.miratra.app.gui.TableColumnSettings getSettings() {
        return settings;
    }

    public DatedLicense getRevisionSource() {
        return revisionSource;
    }

    public Logger4 getTreeState() {
        return treeState;
    }

    /**
     * Each call builds a new ServiceContext3 with its own PlainLogWriter, sharing all other
     * members.
     */
    public ServiceContext3 createTask(ProviderHolder providerHolder) {
        // Passes on the layout provider, resources, cache store, UI settings, defaults,
        // preferences and tree state; the repository context, event bus, revision source and
        // stored table settings are not passed.
        return new ServiceContext3(sessionProvider, providerHolder, new PlainLogWriter(), resourceLoader, cacheProvider,
            displaySource, options, helper, treeState);
    }


    public TextPanelFactory getEventBus() {
        return eventBus;
    }

    public ServiceContext2(RepositoryContext repositoryContext, LayoutProvider layoutProvider, ProjectDefaults projectDefaults,
                           LogCacheStore logCacheStore, TextPanelFactory textPanelFactory, AppPreferences appPreferences,
                           UiSettings displaysource, DatedLicense revisionSource,
                           FormatSettingsSource formatSettingsSource, Lifecycle lifecycle,
                           Logger4 treestate) {
        // Only the repository context is checked here; a null UI settings argument fails below
        // when getRevisionChooserSettings is called on it.
        if (repositoryContext == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        context = repositoryContext;
        sessionProvider = layoutProvider;
        options = projectDefaults;
        cacheProvider = logCacheStore;
        eventBus = textPanelFactory;
        displaySource = displaysource;
        resourceLoader = formatSettingsSource;
        this.helper = appPreferences;
        // Only the revision chooser settings of the UI settings are kept.
        settings = displaysource.getRevisionChooserSettings();
        this.revisionSource = revisionSource;
        this.treeState = treestate;
    }

    private final LayoutProvider sessionProvider;
    private final ProjectDefaults options;
    private final LogCacheStore cacheProvider;
    private final TextPanelFactory eventBus;
    private final RepositoryContext context;
    private final AppPreferences helper;
    private final FormatSettingsSource resourceLoader;
    private final com.miratra.app.gui.TableColumnSettings settings;
    private final UiSettings displaySource;
    private final DatedLicense revisionSource;
    private final Logger4 treeState;
}
