/*
 * Copy or move action for local entries, fixed to one of the two when it is created. For item
 * selections, startFileAction opens a single-item or multi-item dialog whose operation
 * MultiCopyMoveCallback runs. For list selections, a move first tries tryDirectCommit, which runs
 * a VirtualAwareCopyOperation when two entries form a pair. Otherwise startCopyOrMove opens a
 * dialog answered by SingleCopyMoveCallback. isApplicable accepts an eligible item set, a
 * deletable list with a primary entry, or a two-entry pair.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * Copy or move action for local files and directories.
 */
public final class CopyMoveDropHandler extends SingleSelectionAction
{
  /**
   * Set once in create: true copies and false moves. It selects every text, icon, allowed status
   * set and the operation name.
   */
  private final boolean copy;

  public static CopyMoveDropHandler create(boolean copy, ActionSelectionContext actionContext, ViewContext viewContext) {
    if (actionContext == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (viewContext == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    return new CopyMoveDropHandler(copy, actionContext, viewContext);
  }

  /**
   * Reached only through create. The action registers itself on actionContext after copy is set.
   */
  private CopyMoveDropHandler(boolean copy, ActionSelectionContext actionContext, ViewContext viewContext)
  {
    super(actionContext, viewContext);
    if (actionContext == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (viewContext == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.copy = copy;
    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection)
  {
    // An eligible item set wins regardless of the list. Otherwise a list without a primary entry
    // never applies, even when it is deletable or forms a pair.
    if (isFileSetEligible(itemSelection))
      return true;

    if ( listSelection.getPrimary() == null )
      return false;
    if ( listSelection.isDeletable() )
      return true;

    // Exactly two entries qualify when one has an allowed status and the other is added,
    // copied, replaced or notVersioned, in either order.
    if (listSelection.getItems().size() == 2) {
      FileEntryStatus first = (FileEntryStatus) listSelection.getItems().get(0);
      FileEntryStatus second = (FileEntryStatus) listSelection.getItems().get(1);
      return isCopyOrMovePair(first, second) || isCopyOrMovePair(second, first);
    }
    return false;
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection itemSelection)
  {
    if (itemSelection == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    startFileAction(context, itemSelection);
  }

  /**
   * For a copy, the short-circuit skips tryDirectCommit, so a copy of list entries always opens a
   * dialog. On a move, context is cast to WindowServiceContext.
   */
  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection listSelection)
  {
    // A move of a matching pair of entries runs directly, everything else opens the dialog
    if (copy || !tryDirectCommit((WindowServiceContext)context, listSelection))
      startCopyOrMove(context, listSelection);
  }

  /**
   * A single entry gets the dialog that also asks for a new name, and otherwise all list items go
   * to the files dialog. Either way, the model comes from the primary entry and the window hosts
   * the dialog.
   */
  private void startCopyOrMove(ViewContext viewContext, ListSelection listSelection)
  {
    if (viewContext == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (listSelection == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    FileEntryStatus entry = listSelection.getSingle();
    TargetSelectionDialog dialog;
    if (entry != null)
      dialog = SingleItemCopyMoveDialog.createForEntry(copy, listSelection.getPrimary().getModel(), entry, viewContext, viewContext.getWindow());
    else
      dialog = CopyMoveDialog.createFilesDialog(copy, listSelection.getPrimary().getModel(), listSelection.getItems(), viewContext, viewContext.getWindow());
    dialog.open(new SingleCopyMoveCallback(this, viewContext, dialog));
  }

  // Runs the operation without a dialog if the two selected entries form a copy or move pair
  private boolean tryDirectCommit(WindowServiceContext appContext, ListSelection listSelection)
  {
    // Any count other than two returns false. Reached from performOnList only for a move, so the
    // source must be missing or removed and the other entry added, copied, replaced or
    // notVersioned.
    if (listSelection.getCount() != 2)
      return false;

    FileEntryStatus first = (FileEntryStatus) listSelection.getItems().get(0);
    FileEntryStatus second = (FileEntryStatus) listSelection.getItems().get(1);
    if (isCopyOrMovePair(first, second))
    {
      boolean noRename = false;
      // The third argument is true only for a move whose source no longer exists on disk. Example:
      // a.txt, missing and gone from disk, paired with b.txt, notVersioned, yields
      // VirtualAwareCopyOperation(a.txt, b.txt, true).
      if (!first.getNode().toFile().exists() && !copy)
        noRename = true;
      CommandExecution.execute(appContext, new VirtualAwareCopyOperation(first.getNode(), second.getNode(), noRename), getOperationName());
      return true;
    }
    // Inverse
    else if (isCopyOrMovePair(second, first))
    {
      boolean noRename = false;
      if (!second.getNode().toFile().exists() && !copy)
        noRename = true;
      CommandExecution.execute(appContext, new VirtualAwareCopyOperation(second.getNode(), first.getNode(), noRename), getOperationName());
      return true;
    }
    else
      return false;
  }

  /**
   * Whether the statuses of the two entries form a copy or move pair
   */
  private boolean isCopyOrMovePair(FileEntryStatus first, FileEntryStatus second)
  {
    EntryStatusKind firstStatus = first.getNodeStatus();
    EntryStatusKind secondStatus = second.getNodeStatus();
    // One-directional: only first is tested against the allowed statuses. Example: for a copy,
    // modified then added gives true, while added then modified gives false, which is why callers
    // try both orders.
    return (isAllowedType(copy, firstStatus) && (secondStatus == EntryStatusKind.added || secondStatus == EntryStatusKind.copied
                                                || secondStatus == EntryStatusKind.replaced || secondStatus == EntryStatusKind.notVersioned));
  }

  /**
   * Opens the copy or move dialog for the selected files or directories
   */
  private void startFileAction(ViewContext viewContext, ItemSelection itemSelection)
  {
    if (itemSelection == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    // For several nodes, the dialog model comes from their common parent, which
    // Diagnostics.checkNotNull requires. The set is copied into a list because the dialog takes a
    // List.
    DirectoryNodeStatus node = itemSelection.getSingle();
    TargetSelectionDialog dialog;
    if (node != null)
      dialog = SingleItemCopyMoveDialog.createForSet(copy, node.getModel(), node, viewContext, viewContext.getWindow());
    else
    {
      Set set = itemSelection.getItems();
      DirectoryNodeStatus commonParent = Diagnostics.checkNotNull(ModelUtils.findCommonParent((Collection) set));
      ArrayList list = new ArrayList(set);
      dialog = CopyMoveDialog.createDirectoriesDialog(copy, commonParent.getModel(), list, viewContext, viewContext.getWindow());
    }
    dialog.open(new MultiCopyMoveCallback(this, viewContext, dialog));
  }

  /**
   * Package-visible so the callbacks can label the executed command.
   */
  final ViewSpec getOperationName()
  {
    return ViewSpec.create(copy ? "Copy" : "Move");
  }

  private static boolean isFileSetEligible(ItemSelection itemSelection) {
    // A null selection, an empty one, or one with any flagged item is rejected before the nodes
    // are checked.
    if ( itemSelection == null || itemSelection.isAnyFlagged() || itemSelection.getCount() == 0 )
      return false;

    // Every node must be non-null and unversioned, and the selection must allow removal. One
    // failing node rejects the whole set.
    for ( DirectoryNodeStatus node : (Set<DirectoryNodeStatus>) itemSelection.getItems() )
      if ( node == null || !(itemSelection.canRemove() && !node.isVersioned()) )
        return false;

    return true;
  }

  private static boolean isAllowedType(boolean copy, EntryStatusKind status)
  {
    // A copy allows five statuses; a move allows only missing and removed.
    if (copy)
      return status == EntryStatusKind.missing || status == EntryStatusKind.merged ||
             status == EntryStatusKind.modified  || status == EntryStatusKind.removed ||
             status == EntryStatusKind.unchanged;
    else
      return status == EntryStatusKind.missing || status == EntryStatusKind.removed;
  }
}
