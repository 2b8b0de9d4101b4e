/*
 * Action for a single selected folder entry. It asks CheckOutOperation to confirm a check-out of
 * that folder and hands over a LoadCallback as the result sink, which then opens the save-as
 * dialog. The action is created only when the settings allow it, and it is enabled only while the
 * selection yields a single entry.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LoadRevisionsAction extends AbstractNotFolderFilter {

    final CheckOutStateProvider repository;
    final RepositoryConnection context;
    final ProjectStore filter;

    public static LoadRevisionsAction create(@NotNull final RepositoryNodeModel nodeModel, final RepositoryConnection context, final CheckOutStateProvider repository, final ProjectStore filter) {
        // A null result means the action is not offered, so callers must check for it.
        if(!nodeModel.getSettings().isAllowed()) {
            return null;
        }
        return new LoadRevisionsAction(nodeModel, context, repository, filter);
    }

    private LoadRevisionsAction(@NotNull final RepositoryNodeModel nodeModel, final RepositoryConnection context, @NotNull final CheckOutStateProvider repository, final ProjectStore filter) {
        super(nodeModel);
        this.context = context;
        this.filter = filter;
        this.repository = repository;
        nodeModel.attach(this);
    }

    @Override
    protected boolean canExecute(Object param) {
        return accept((RepositoryNodeModel) param);
    }

    @Override
    protected void execute(Object param) {
        run((RepositoryNodeModel) param);
    }

    protected void run(@NotNull final RepositoryNodeModel nodeModel) {
        final PathNode node = Diagnostics.checkNotNull(nodeModel.getSingleEntry());
        final ServiceContext2 serviceContext = context.getDefinition();
        final RepositoryUrl rootUrl = context.getUrl();
        final RepositoryUrl currentUrl = context.getCurrentUrl();
        final Long position = context.getRevision();
        final RepoPath data = Diagnostics.checkNotNull(context.getConnection().getCurrentPath());
        final LayoutRegistry registry = serviceContext.getLayoutRegistry();
        final DialogHost host = context.getSettings();

        // The callback captures every value gathered above, so it sees the state as it was when
        // run started.
        final ObjectSink confirmationCallback = new LoadCallback(this, position, node, data, registry, serviceContext, host);
        // The folder's URL is built by applying its folder path to the connection's root URL, and
        // the connection's current URL is passed alongside it.
        CheckOutOperation.confirmCheckOut(rootUrl.withPath(node.getFolderPath()), currentUrl, registry, host, confirmationCallback);
    }

    @Override
    protected boolean accept(@NotNull final RepositoryNodeModel nodeModel) {
        if(!super.accept(nodeModel)) {
            return false;
        }

        return nodeModel.getSingleEntry() != null;
    }

}
