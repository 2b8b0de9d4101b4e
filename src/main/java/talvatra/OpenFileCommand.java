/*
 * A selection-driven command that submits an OpenFileTask for the selected entry to the
 * connection's session repository. create returns null when the model's selection state is not
 * available. Otherwise the constructor registers the new command as a listener on the model.
 * accept requires the base filter to pass and a single entry to exist, and execute depends on
 * that: Diagnostics.checkNotNull guards the entry. The untyped doExecute and accepts cast their
 * argument to RepositoryNodeModel and delegate.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This command is enabled if exactly one entry is selected.
 */
public final class OpenFileCommand extends AbstractNotFolderFilter {


    @Nullable
    public static OpenFileCommand create(@NotNull final RepositoryNodeModel model, final RepositoryConnection viewer,
                                         final LogHost settings, final RepositoryProfile encodingSetting,
                                         final DialogBuilderFactory factory) {
        // No command object is made in this case, so callers must handle a null result.
        if (!model.getSelectionState().isAvailable()) {
            return null;
        }
        return new OpenFileCommand(model, viewer, settings, encodingSetting, factory);
    }

    final RepositoryConnection viewer; final LogHost settings; final RepositoryProfile encodingSetting; final DialogBuilderFactory browser;

    private OpenFileCommand(@NotNull final RepositoryNodeModel model, final RepositoryConnection viewer,
                            @NotNull final LogHost settings, @NotNull final RepositoryProfile encodingSetting,
                            @NotNull final DialogBuilderFactory factory) {
        super(model);

        this.viewer = viewer;
        this.settings = settings;
        this.encodingSetting = encodingSetting;
        this.browser = factory;

        model.addListener(this);
    }

    @Override
    protected boolean accept(@NotNull final RepositoryNodeModel model) {
        if (!super.accept(model))
            return false;

        final RepositoryEntry entry = model.getSingleEntry();

        // A null single entry means nothing, or no one entry, can be opened, so the command is
        // refused.
        return (entry != null);
    }

    protected void execute(@NotNull final RepositoryNodeModel model) {
        final RepositoryEntry entry = Diagnostics.checkNotNull(model.getSingleEntry());

        final RepositoryUrl path = entry.resolvePath();
        // A PathNode entry counts as a directory, and this flag is handed to the task.
        final boolean isDirectory = (entry instanceof PathNode);

        final ServiceContext2 options = viewer.getOptions();
        final SessionRepositoryProvider repositoryAccess = viewer.getProvider();
        // The session repository both runs the task and is passed into it as its request handler.
        final RequestHandler progressMonitor = viewer.getSessionRepository();

        // The provider is passed twice: to the SvnTask base as its provider and as the task's
        // repositoryAccess field.
        progressMonitor.submit(new OpenFileTask(this, repositoryAccess, viewer.getHost(),
                options, isDirectory, path, progressMonitor, repositoryAccess));
    }

    @Override
    protected void doExecute(Object obj) {
        execute((RepositoryNodeModel) obj);
    }

    @Override
    protected boolean accepts(Object obj) {
        return accept((RepositoryNodeModel) obj);
    }
}
