package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the log for the single selection: revision nodes and path nodes use different log options.
 */
public final class BrowserLogAction extends AbstractNotFolderFilter {

  private final DialogBuilderFactory resolver;
  private final LogHost options;
  private final RepositoryProfile repository;
  private final RepositoryConnection actionContext;

  /**
   * Returns null when the model's settings disable the action, so in that case no listener is ever
   * registered.
   */
  @Nullable
  public static BrowserLogAction create(@NotNull RepositoryNodeModel model, RepositoryConnection connection, RepositoryProfile repository, LogHost options, DialogBuilderFactory resolver) {
    if (!model.getSettings().isEnabled()) {
      return null;
    }
    return new BrowserLogAction(model, connection, options, repository, resolver);
  }

  private BrowserLogAction(@NotNull RepositoryNodeModel model, RepositoryConnection actionContext, @NotNull LogHost options, @NotNull RepositoryProfile repository, @NotNull DialogBuilderFactory resolver) {
    super(model);
    this.actionContext = actionContext;
    this.options = options;
    this.repository = repository;
    this.resolver = resolver;
    // Every created action stays registered as a listener of the model passed in.
    model.addListener(this);
  }

  @Override
  protected boolean accept(@NotNull RepositoryNodeModel model) {
    if (!super.accept(model)) {
      return false;
    }
    // Any single selected node enables the action; execute treats everything that is not a
    // RevisionNode as a PathNode.
    return model.getSingleSelection() != null;
  }
  
  /**
   * The casts are unchecked: accept lets only a single selected node through, and anything that is
   * not a RevisionNode must be a PathNode.
   */
  protected void execute(@NotNull RepositoryNodeModel model) {
    if (model.getSingleSelection() instanceof RevisionNode) {
      commitRevision((RevisionNode)model.getSingleSelection());
    } else {
      commitNode((PathNode)model.getSingleSelection());
    }
  }

  private void commitRevision(RevisionNode node) {
    // The URL comes from resolvePath here, while path nodes use getUrl.
    RepositoryUrl url = node.resolvePath();
    SessionRepositoryProvider provider = actionContext.getProvider();
    // The first TaskFactory flag is true for revision nodes and false for path nodes; this is the
    // only difference between the two paths apart from the dialog host source.
    TaskFactory reverseMode = new TaskFactory(true, null);

    ServiceContext2 definition = actionContext.getDefinition();
    // A new detached log context is built on every run, from the connection's current definition.
    LogContext logContext = LogContext.createDetached(repository, options, definition.createTask(actionContext), resolver, definition.getTreeState(), actionContext, definition.getEventBus());
    // Both roots are the node's repository root, and the URL is pinned to the connection's current
    // revision.
    actionContext.getListeners().dispatch(
        new RevisionLogTask(UrlRevision.create(url, actionContext.getRevision()), 
            node.getRepositoryRoot(), node.getRepositoryRoot(), true, logContext, reverseMode, provider, actionContext.getSettings()));
  }

  /**
   * Path-node counterpart of commitRevision; the settings are read into a local and passed as the
   * dialog host.
   */
  private void commitNode(PathNode entry) {
    RepositoryUrl url = entry.getUrl();
    SessionRepositoryProvider provider = actionContext.getProvider();
    TaskFactory reverseMode = new TaskFactory(false, null);
    DialogHost host = actionContext.getSettings();

    ServiceContext2 definition = actionContext.getDefinition();
    LogContext logContext = LogContext.createDetached(repository, options, definition.createTask(actionContext), resolver, definition.getTreeState(), actionContext, definition.getEventBus());
    actionContext.getListeners().dispatch(
        new RevisionLogTask(UrlRevision.create(url, actionContext.getRevision()), 
            entry.getRepositoryRoot(), entry.getRepositoryRoot(), true, logContext, reverseMode, provider, host));
  }

}
