/*
 * Builds a repository-browser action that, for one selected file, opens an annotate view and hands
 * the user's confirmation to a ChangesetUpdateCallback. The static factory returns null while the
 * model's settings are disabled. Otherwise the constructor registers the instance as a model
 * listener, so accept is re-evaluated as the selection changes. execute takes the service
 * definition and dialog host from the connection, resolves the file's URL and opens the view.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangesetUpdateAction extends AbstractFilter {

  /**
   * These fields are package-visible because ChangesetUpdateCallback reads them through its owner
   * reference.
   */
  final DialogBuilderFactory resolver;
  final RepositoryProfile repository;
  final LogHost options;
  final RepositoryConnection actionContext;

  @Nullable
  public static ChangesetUpdateAction create(@NotNull RepositoryNodeModel model, RepositoryConnection connection, RepositoryProfile repository, LogHost options, DialogBuilderFactory resolver) {
    if (!model.getSettings().isEnabled()) {
      return null;
    }
    return new ChangesetUpdateAction(model, connection, options, repository, resolver);
  }

  private ChangesetUpdateAction(@NotNull RepositoryNodeModel model, RepositoryConnection actionContext, @NotNull LogHost options, @NotNull RepositoryProfile repository, @NotNull DialogBuilderFactory resolver) {
    super(model);
    this.actionContext = actionContext;
    this.options = options;
    this.repository = repository;
    this.resolver = resolver;
    model.addListener(this);
  }

  @Override
  protected boolean accept(@NotNull RepositoryNodeModel model) {
    if (!super.accept(model)) {
      return false;
    }
    // The action is enabled only when the model reports a single file, which lets execute assert
    // non-null with checkNotNull.
    return model.getSingleFile() != null;
  }
  
  protected void execute(@NotNull RepositoryNodeModel model) {
    RevisionNode node = Diagnostics.checkNotNull(model.getSingleFile());

    ServiceContext2 definition = actionContext.getDefinition();
    DialogHost host = actionContext.getSettings();
    
    RepositoryUrl url = node.resolvePath();
    // The view is told whether the definition's revision source is available, and it gets a fresh
    // task created from the connection.
    AnnotateView view = new AnnotateView(url, options, definition.createTask(actionContext), host, definition.getRevisionSource().isAvailable());
    view.open(new ChangesetUpdateCallback(this, view, definition, url, host));
  }
  
}
