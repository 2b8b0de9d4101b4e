/*
 * Holds thirteen constructor values in final fields that never change and hands them out through
 * getters. Most getters return a field directly. Several others forward to the ActionContext or
 * the MergeSettingsProvider on every call, so their results are whatever those objects give at
 * call time.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

public class ServiceContext {
    private final WindowServiceContext session;
    private final RepositoryLocation localRoot;
    private final RepositoryLocation remoteRoot;
    /**
     * Source for getRepository, getWorkingCopy, getWorkspaceRoot, getStatusTree, getAccelerators
     * and getUiSettings, none of which is cached here.
     */
    private final ActionContext options;
    private final ViewFrame cache;
    private final RunnableManager settings;
    private final DatedLicense eventBus;
    private final DialogBuilderFactory messages;
    private final Logger4 clients;
    private final RevisionGraphLauncher filesystem;
    private final RepositoryUrlFormatter ui;
    /**
     * Source for getDialogs, getTableState and getResolutionSet, looked up on each call.
     */
    private final MergeSettingsProvider mergeContext;
    private final ServiceContainer prefs;

    public ServiceContext(WindowServiceContext session, RepositoryLocation localRoot, RepositoryLocation remoteRoot, ActionContext options, ViewFrame cache, RunnableManager settings, DatedLicense eventBus, DialogBuilderFactory messages, Logger4 clients, RevisionGraphLauncher filesystem, RepositoryUrlFormatter ui, MergeSettingsProvider mergeContext, ServiceContainer prefs) {
        this.session = session;
        this.localRoot = localRoot;
        this.remoteRoot = remoteRoot;
        this.options = options;
        this.cache = cache;
        this.settings = settings;
        this.eventBus = eventBus;
        this.messages = messages;
        this.clients = clients;
        this.filesystem = filesystem;
        this.ui = ui;
        this.mergeContext = mergeContext;
        this.prefs = prefs;
    }

    public RepositoryLocation getLocalRoot() {
        return this.localRoot;
    }

    /**
     * The dialog starts with its merge target selected.
     */
    public List getSelection() {
        // Collections.singletonList gives an immutable one-element list, so callers cannot add to
        // it or remove from it.
        return Collections.singletonList(this.localRoot);
    }

    public RepositoryLocation getRemoteRoot() {
        return this.remoteRoot;
    }

    public DatedLicense getEventBus() {
        return this.eventBus;
    }

    public WindowServiceContext getSession() {
        return this.session;
    }

    public SessionService getRepository() {
        return this.options.getSessionService();
    }

    public DialogFactory getWorkingCopy() {
        return this.options.getSvnContext();
    }

    public WorkspaceRoot getWorkspaceRoot() {
        return this.options.getWorkspaceRoot();
    }

    public ViewFrame getCache() {
        return this.cache;
    }

    public RunnableManager getSettings() {
        return this.settings;
    }

    public DialogBuilderFactory getMessages() {
        return this.messages;
    }

    public DatedLicense getStatusTree() {
        return this.options.getSettings();
    }

    public Logger4 getClients() {
        return this.clients;
    }

    public RevisionGraphLauncher getFilesystem() {
        return this.filesystem;
    }

    public RepositoryUrlFormatter getUi() {
        return this.ui;
    }

    public DialogBuilderFactory getDialogs() {
        // Calls createFactory on each call, unlike getMessages, which returns the stored factory.
        return this.mergeContext.createFactory();
    }

    public MergeSettings getTableState() {
        return this.mergeContext.getMergeSettings();
    }

    public AcceleratorPreferences getAccelerators() {
        return this.options.getSessionState();
    }

    public UiSettings getUiSettings() {
        return this.options.getViewModel();
    }

    public LicenseType getResolutionSet() {
        return this.mergeContext.getMergeHistory();
    }

    public ServiceContainer getPreferences() {
        return this.prefs;
    }
}
