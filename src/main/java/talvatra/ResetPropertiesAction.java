/*
 * Enabled for a single selected entry that is a BranchPathNode with a location. execute opens a
 * RepositoryBrowserWindow for that location. SVN errors from opening it are shown in an error
 * dialog over the parent shell instead of propagating.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

public final class ResetPropertiesAction extends AbstractFilter {

  private final FrameContext client;
  private final DialogHost parentShell;

  public ResetPropertiesAction(RepositoryNodeModel model, FrameContext client, DialogHost parentShell) {
    super(model);
    model.addListener(this);
    this.client = client;
    this.parentShell = parentShell;
  }

  @Override
  protected boolean accept(@NotNull RepositoryNodeModel model) {
    if (!super.accept(model)) {
      return false;
    }
    PathNode entry = model.getSingleEntry();
    // instanceof is false for a null entry, so once accept passes, the cast and both checkNotNull
    // calls in execute hold.
    return entry instanceof BranchPathNode && ((BranchPathNode) entry).getLocation() != null;
  }

  protected void execute(@NotNull RepositoryNodeModel model) {
    BranchPathNode node = (BranchPathNode) Diagnostics.checkNotNull(model.getSingleEntry());
    EntryLocation location = Diagnostics.checkNotNull(node.getLocation());

    try {
      RepositoryBrowserWindow.showFor(location.getLocation(), null, client);
    } catch (SVNException e) {
      // The failure is reported through the shared error handler and execute returns normally.
      CommandErrorHandler.handleSvnErrorDialog(e, parentShell, CommandFactory.log);
    }
  }

}
