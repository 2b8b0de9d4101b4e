package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Deletes the selected files and directories from disk after the user confirms.
 */
public final class DeleteAction extends SingleSelectionAction
{
  public DeleteAction(@NotNull ActionSelectionContext actionContext, @NotNull ViewContext context)
  {
    super(actionContext, context);
    // Registers itself, so its state follows changes of the action context.
    actionContext.addListener(this);
  }

  @Override
  protected boolean isApplicable(ListSelection selection, ItemSelection items)
  {
    return selection.isDeletable() || items.canDelete(false);
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items)
  {
    delete(ModelUtils.getFiles(items.getItems()));
  }

  private void delete(final List targets)
  {
    final DialogHost host = this.context.getDialogHost();
    CommandExecution.execute(this.context, new CommandFactory()
    {
      public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog progressLog, ApplyOptions applyOptions)
      {
        // Declining returns null, so nothing is deleted and no target is reported.
        if (!DialogHelper.askQuestion("Delete", "Delete " + targets.size() + " item(s) from disk?", null, "Delete", false, host)) {
          return null;
        }
        log.info("Delete '" + targets + "'");
        for (Iterator it = targets.iterator(); it.hasNext();) {
          // Each item from ModelUtils.getFiles is taken to be a RepositoryLocation; any other type
          // throws ClassCastException.
          final RepositoryLocation location = (RepositoryLocation)it.next();
          // deleteRecursively removes directories only; a file is deleted by itself.
          if (!FileUtils2.deleteRecursively(location.toFile())) {
            location.toFile().delete();
          }
          // Reported whether or not the deletion succeeded.
          progressMonitor.addTarget(location);
        }
        return null;
      }
    }, ViewSpec.create("Delete"));
  }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection)
  {
    delete(ModelUtils.getFiles(selection.getItems()));
  }
}
