/*
 * Provides a base ViewContext that wraps another context and passes each call it declares straight
 * to that delegate, returning the delegate's result unchanged. Subclasses override only the calls
 * they want to answer differently, as SingleFileInfo does for readiness and the working copy, and
 * inherit the rest. No state is kept apart from the delegate, so each forwarded value reflects the
 * wrapped context at the moment of the call.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ForwardingInfo implements ViewContext {
    /**
     * The wrapped context, fixed at construction and the target of every forwarding method below.
     */
    private final ViewContext delegate;

    public ForwardingInfo(@NotNull final ViewContext delegate) {
        this.delegate = delegate;
    }

    /**
     * Overridable hook; SingleFileInfo answers true without asking the delegate.
     */
    public boolean isReady() {
        return this.delegate.isReady();
    }

    @Nullable
    public SvnSessionContext getSession() {
        return this.delegate.getSession();
    }

    @Nullable
    public DatedLicense getViewModel() {
        return this.delegate.getViewModel();
    }

    @Nullable
    public ActionSelectionContext getActionContext() {
        return this.delegate.getActionContext();
    }

    public ServiceContainer getPanel() {
        return this.delegate.getPanel();
    }

    public ProgressOperation createProgress(ViewSpec spec) {
        return this.delegate.createProgress(spec);
    }

    public RequestHandler getJobQueue() {
        return this.delegate.getJobQueue();
    }

    @NotNull
    public RunnableManager getJobManager() {
        return this.delegate.getJobManager();
    }

    @NotNull
    public DialogHost getWindow() {
        return this.delegate.getWindow();
    }

    @Nullable
    public EventReporter createView(final ViewSpec viewSpec) {
        return this.delegate.createView(viewSpec);
    }

    @NotNull
    public List getItems() {
        return this.delegate.getItems();
    }

    /**
     * SingleFileInfo replaces this with a resolver over its one file instead of the delegate's.
     */
    @NotNull
    public StatusResolver getWorkingCopy() {
        return this.delegate.getWorkingCopy();
    }

    @NotNull
    public Logger4 getSettings() {
        return this.delegate.getSettings();
    }

    @NotNull
    public SessionRepositoryProvider getProvider() {
        return this.delegate.getProvider();
    }

    public ProjectWorkingCopies getSelectionSource() {
        return this.delegate.getSelectionSource();
    }

    public ChangeSetStore getChangeSetStore() {
        return this.delegate.getChangeSetStore();
    }

    public LayoutRegistry getTagBranchLayouts() {
        return this.delegate.getTagBranchLayouts();
    }

    public RepositoryUrl findParent(final RepositoryUrl repositoryUrl) {
        return this.delegate.findParent(repositoryUrl);
    }

    public LogLineSink asWriter() {
        return this.delegate.asWriter();
    }

    public void execute(final CommandFactory commandFactory, final ViewSpec viewSpec) {
        this.delegate.execute(commandFactory, viewSpec);
    }

    @NotNull
    public RefreshController getPreferences() {
        return this.delegate.getPreferences();
    }

    @NotNull
    public Cache getCache() {
        return this.delegate.getCache();
    }

    @NotNull
    public ChangeDetector getEventBus() {
        return this.delegate.getEventBus();
    }
}
