/*
 * Offers the Add action for working-copy selections and decides from status kinds whether a
 * selection can be added. An item selection made only of unversioned or ignored entries opens a
 * two-choice depth dialog, and AddCommandCallback turns the user's answer into empty or infinite
 * depth. Any other item selection, and every list selection, is added with infinite depth. Each
 * path ends in an AddOperation run through CommandExecution under the title "Add".
 */
package talvatra;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class AddCommand extends SingleSelectionAction {
  /**
   * Builds the depth dialog that is shared with AddDepthQuery, where the first button is "only
   * this directory" and the second is "recursively". keepOpen is called on the dialog before it is
   * returned.
   */
  public static ShellDialog createAddDialog(final DialogHost hostProvider) {
    final ShellDialog callback =
      TwoChoiceDialog.create(AddStrings.getAddName(), AddStrings.getDepthQuestion(),
        AddStrings.getDepthHelp(), AddStrings.getOnlyThisDirectoryLabel(), AddStrings.getRecursiveLabel(),
        true, false, hostProvider);

    callback.keepOpen();
    return callback;
  }
  
  public AddCommand(final ActionSelectionContext context, final ViewContext eventSource) {
    super(context, eventSource);
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (eventSource == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    context.setAction(this);
  }

  @Override
  protected boolean isApplicable(final ListSelection selection, final ItemSelection vcsTreeSelection) {
    // Recursion is allowed when every list entry has a recursive kind (ignored, removed or not
    // versioned) and all entries are flagged. Non-recursion is allowed when no tree item is
    // flagged, all items are in an addable category and the selection allows all. Either one is
    // enough.
    final boolean allowRecursion =
      selection.isAllKindsIn(AddOperation.recursiveKinds) && selection.isAllFlagged();
    final boolean allowNonRecursion =
      !vcsTreeSelection.isAnyFlagged() && vcsTreeSelection.allIn(AddOperation.addKinds) && vcsTreeSelection.allowsAll();

    return allowRecursion || allowNonRecursion;
  }

  @Override
  protected void performOnItems(final ActionSelectionContext context, final ItemSelection selection) {
    // The depth question is asked only when every item is unversioned or ignored, so a selection
    // that holds a deleted item skips the dialog and is added with infinite depth.
    final Set onlyDir = new HashSet(Arrays.asList(new StatusCategory[] {StatusCategory.UNVERSIONED, StatusCategory.IGNORED}));
    if (selection.allIn(onlyDir)) {
      final ShellDialog addDialog = createAddDialog(this.context.getWindow());

      addDialog.open(new AddCommandCallback(this, selection));
    } else {
      addFiles(selection, Depth.INFINITY);
    }
  }
  
  @Override
  protected void performOnList(final ActionSelectionContext context, final ListSelection selection) {
    final AddOperation addCommand = new AddOperation(ModelUtils.getFiles(selection.getItems()), Depth.INFINITY);
    CommandExecution.execute(this.context, addCommand, getAddTitle());
  }
    
  /**
   * Package-visible so that AddCommandCallback can run the add with the depth the user picked.
   */
  void addFiles(final ItemSelection selection, final Depth depth) {
    final AddOperation addCommand = new AddOperation(ModelUtils.getFiles(selection.getItems()), depth);
    CommandExecution.execute(this.context, addCommand, getAddTitle());
  }
  
  private static ViewSpec getAddTitle() {
    return ViewSpec.create("Add");
  }
}
