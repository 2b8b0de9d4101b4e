/*
 * Rename action for views that applies to one list entry or one versioned item. It opens a
 * RenameDialog for the location's file name and leaves the operation to RenameCompletion once the
 * dialog's primary choice is taken. The copy flag given to both is true for item selections and
 * false for list entries.
 */
package talvatra;

import com.miratra.app.gui.IconProvider;

/**
 * Rename action for a single file or directory
 */
public final class RenameHandler extends SingleSelectionAction
{
  /**
   * Icon provider handed to every RenameDialog this action creates.
   */
  private final IconProvider parent;

  public RenameHandler(ActionSelectionContext actionContext, IconProvider parent, ViewContext viewContext)
  {
    super(actionContext, viewContext);
    if (actionContext == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (parent == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (viewContext == null)
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.parent = parent;
    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection)
  {
    // Applies to one list entry whose kind VirtualAwareCopyOperation accepts, or to one
    // versioned item.
    boolean theSameInAChangeList = listSelection.isSingle() && listSelection.isAllKindsIn(VirtualAwareCopyOperation.allowedKinds);
    boolean itemVersioned = isSingleRenamable(itemSelection);
    return theSameInAChangeList || itemVersioned;
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection itemSelection)
  {
    if (itemSelection == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    // Diagnostics.checkNotNull guards the single item, and true routes the rename through
    // CopyOrMoveOperation.
    startRename(Diagnostics.checkNotNull(itemSelection.getSingle()).getNode(), true);
  }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection listSelection)
  {
    if (listSelection == null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    // false routes the rename of a list entry through VirtualAwareCopyOperation.
    startRename(Diagnostics.checkNotNull(listSelection.getSingle()).getNode(), false);
  }

  private void startRename(RepositoryLocation location, boolean copy)
  {
    if (location == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // The window of the inherited context hosts the dialog, which receives the location's file
    // name.
    DialogHost host = context.getWindow();
    RenameDialog dialog = RenameDialog.create(location.getFileName(), copy, parent, host);
    dialog.open(new RenameCompletion(this, location, dialog, copy));
  }

  private static boolean isSingleRenamable(ItemSelection itemSelection)
  {
    DirectoryNodeStatus node = itemSelection.getSingle();
    // Requires exactly one node and canMerge(false); only versioned nodes can then be renamed.
    if (node != null && itemSelection.canMerge(false))
      return node.isVersioned();
    else
      return false;
  }

  /**
   * Package-visible so RenameCompletion can label the command it runs.
   */
  static ViewSpec getRenameCommandName()
  {
    return ViewSpec.create("Rename");
  }
}
