package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc2.SvnTarget;
import org.tmatesoft.svn.core.wc2.SvnUpgrade;

/**
 * Upgrades the working copies of the selected entries to the current working copy format.
 */
public final class UpgradeAction extends SingleSelectionAction
{
  public UpgradeAction(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext context)
  {
    super(actionContext, context);
    actionContext.addListener(this);
  }

  @Override
  protected boolean isApplicable(ListSelection selection, ItemSelection items)
  {
    // Only working copies can be upgraded: the roots of the project's working copies and nested ones,
    // never the files of a list selection, which takes precedence.
    if (selection.getCount() > 0 || !items.isAvailable(false))
      return false;
    for (Iterator it = items.getItems().iterator(); it.hasNext();) {
      // Items of an item selection are taken to be directory node statuses; any other type fails
      // the cast.
      final DirectoryNodeStatus node = (DirectoryNodeStatus)it.next();
      if (!node.getPath().isRoot() && !node.isNestedRoot())
        return false;
    }
    return true;
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items)
  {
    upgrade(ModelUtils.getFiles(items.getItems()));
  }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection)
  {
    upgrade(ModelUtils.getFiles(selection.getItems()));
  }

  private void upgrade(final List targets)
  {
    CommandExecution.execute(this.context, new CommandFactory()
    {
      public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog progressLog, ApplyOptions applyOptions) throws org.tmatesoft.svn.core.SVNException
      {
        log.info("Upgrade '" + targets + "'");
        for (Iterator it = targets.iterator(); it.hasNext();) {
          final RepositoryLocation location = (RepositoryLocation)it.next();
          // Each location gets a fresh operation context and upgrade, so each working copy is
          // upgraded on its own.
          final SvnUpgrade upgrade = repository.getOperations(resultSink.createContext(progressLog, applyOptions)).createUpgrade();
          upgrade.setSingleTarget(SvnTarget.fromFile(location.toFile()));
          upgrade.run();
          // A location is added as a target only after its upgrade ran without throwing; an
          // SVNException ends the loop and leaves later locations untouched.
          progressMonitor.addTarget(location);
        }
        return null;
      }
    }, ViewSpec.create("Upgrade"));
  }
}
