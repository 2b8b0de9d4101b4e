/*
 * Context action that opens the properties dialog for a selected change-set node. accepts casts
 * its argument and answers through isAllowed, which requires the item to be a ChangeSetNode.
 * performContext runs performEdit, which builds the dialog and wires its OK choice to
 * ChangeSetApplyJob.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeSetPropertiesLauncher extends ActionBase
{
  private final SessionProvider workingCopy;
  private final ServiceContext3 changeSetStore;
  private final SpellCheckHost provider;
  final ViewContext context;

  /**
   * Returns null when the view model is unavailable. Callers must handle null, and in that case no
   * listener is registered.
   */
  @Nullable
  public static ChangeSetPropertiesLauncher create(ActionSelectionContext actionContext, SessionProvider workingCopy, SpellCheckHost provider, ServiceContext3 changeSetStore, ViewContext context)
  {
    if(!context.getViewModel().isAvailable())
      return null;
    return new ChangeSetPropertiesLauncher(actionContext, workingCopy, provider, changeSetStore, context);
  }

  private ChangeSetPropertiesLauncher(@NotNull ActionSelectionContext actionContext, SessionProvider workingCopy, @NotNull SpellCheckHost provider, ServiceContext3 changeSetStore, @NotNull ViewContext context)
  {
    super(actionContext);

    this.workingCopy = workingCopy;
    this.changeSetStore = changeSetStore;
    this.provider = provider;
    this.context = context;

    // Registers itself so the action context reports item changes back through accepts and
    // performContext.
    actionContext.addListener(this);
  }

  protected void performEdit(@NotNull ActionSelectionContext actionContext)
  {
    ProjectWorkingCopies selection = context.getSelectionSource();
    // With no selection source there are no working copies to filter, so nothing opens.
    if(selection == null)
      return;

    DialogHost host = context.getDialogHost();

    // The cast relies on isAllowed having already checked that the item is a ChangeSetNode.
    ChangeSetNode selectedItem = (ChangeSetNode)actionContext.getItem(true);
    StatusIndexEntry entry = selectedItem.getChangeSet();

    // Keeps only the working-copy files that belong to the entry's paths. Their common parent
    // supplies the repository location; with no common parent, the dialog receives null.
    Collection selectedChangeNodes = (Collection)ItemFilter.filter(selection.getFiles(), entry.getPaths());
    DirectoryNodeStatus parent = ModelUtils.findCommonParent(selectedChangeNodes);
    RepositoryUrl repository = parent != null ? parent.getLocation() : null;

    ChangeSetPropertiesDialog dialog = new ChangeSetPropertiesDialog(entry, repository, workingCopy, changeSetStore, provider, host);
    // The apply job receives the same dialog and entry, so it can read the dialog's results when
    // OK is chosen.
    dialog.open(new ChangeSetApplyJob(this, entry, dialog, selection, host));
  }

  @Override
  protected boolean isAllowed(@NotNull ActionSelectionContext actionContext)
  {
    if(!super.isAllowed(actionContext))
      return false;

    Object item = actionContext.getItem(true);
    return item instanceof ChangeSetNode;
  }

  @Override
  protected void performContext(Object o)
  {
    // The argument is always expected to be an ActionSelectionContext; any other type throws
    // ClassCastException.
    ActionSelectionContext actionContext = (ActionSelectionContext)o;
    performEdit(actionContext);
  }

  @Override
  protected boolean accepts(Object o)
  {
    // Uses the same cast as performContext, so this action is accepted only when isAllowed finds a
    // ChangeSetNode.
    ActionSelectionContext actionContext = (ActionSelectionContext)o;
    return isAllowed(actionContext);
  }
}
