/*
 * Registers itself as a listener on the node model and holds the connection's refresh action;
 * perform runs that action, and accept admits only models whose selection has a directory.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class RefreshTrigger extends AbstractFilter {
  private final Action refreshAction;

  public RefreshTrigger(@NotNull RepositoryNodeModel model, @NotNull RepositoryConnection connection) {
    super(model);
    this.refreshAction = connection.getConnection().getRefreshAction();
    model.addListener(this);
  }

  protected void perform(@NotNull RepositoryNodeModel model) {
    refreshAction.run();
  }

  @Override
  protected boolean accept(@NotNull RepositoryNodeModel model) {
    return model.getSelectionState().getDirectory() != null;
  }
}
