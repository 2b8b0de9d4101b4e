/*
 * Action for a list selection of exactly two entries. It applies only when both entries have a
 * comparable status kind, and it then queues a CompareFilesAction over the two entries' nodes.
 * create returns null instead of an action when the view model is disabled, so callers must handle
 * null. The constructor registers each new action as a listener on the selection context it was
 * given.
 */
package talvatra;

import java.util.List;
import java.util.Set;

public final class CompareTwoItemsListener extends SingleSelectionAction {
  /**
   * Flagged kinds plus notVersioned, built the same way as EditorOpener.comparableStates.
   */
  private static final Set comparableKinds;
  private final ProjectView workspace;
  private final DialogFactory compareContext;
  private final ChangeDetector bookmarks;

  static {
    comparableKinds = EntryStatusKind.setOf(EntryStatusKind.flaggedTypes, EntryStatusKind.notVersioned);
  }

  public static CompareTwoItemsListener create(
      ActionSelectionContext context, ProjectView workspace, DialogFactory compareContext, ChangeDetector bookmarks, ViewContext viewContext) {
    return !viewContext.getViewModel().isEnabled() ? null : new CompareTwoItemsListener(context, workspace, compareContext, bookmarks, viewContext);
  }

  private CompareTwoItemsListener(
      ActionSelectionContext context,
      ProjectView workspace,
      DialogFactory compareContext,
      ChangeDetector bookmarks,
      ViewContext viewContext) {
    // The base constructor runs before the null checks, so it receives the arguments unchecked.
    super(context, viewContext);
    if (context == null) {
      throw new IllegalArgumentException(
          "Argument 0 for @NotNull parameter must not be null"
      );
    } else if (workspace == null) {
      throw new IllegalArgumentException(
          "Argument 1 for @NotNull parameter must not be null"
      );
    } else if (compareContext == null) {
      throw new IllegalArgumentException(
          "Argument 2 for @NotNull parameter must not be null"
      );
    } else if (bookmarks == null) {
      throw new IllegalArgumentException(
          "Argument 3 for @NotNull parameter must not be null"
      );
    } else if (viewContext == null) {
      throw new IllegalArgumentException(
          "Argument 4 for @NotNull parameter must not be null"
      );
    } else {
      this.workspace = workspace;
      this.compareContext = compareContext;
      this.bookmarks = bookmarks;
      // Registration comes last, after every field is set, so a callback from the context sees a
      // fully built action.
      context.addListener(this);
    }
  }

  @Override
  protected boolean isApplicable(ListSelection listSelection, ItemSelection itemSelection) {
    // Requires exactly two items, each of a kind in comparableKinds.
    return listSelection.getCount() == 2 && listSelection.isAllKindsIn(comparableKinds);
  }

  /**
   * Left empty; the work for this action happens in performOnList.
   */
  @Override
  protected void performOnItems(ActionSelectionContext context, ItemSelection itemSelection) {
  }

  @Override
  protected void performOnList(ActionSelectionContext context, ListSelection listSelection) {
    List<FileEntryStatus> changeEntries2 = listSelection.getItems();
    // isApplicable already demanded two items; this check catches a call that bypassed it.
    Diagnostics.check(changeEntries2.size() == 2);
    FileEntryStatus entry1 = changeEntries2.get(0);
    FileEntryStatus entry2 = changeEntries2.get(1);
    // entry1's node is passed first and entry2's second, and the true flag is passed to
    // CompareFilesAction unchanged.
    CommandWrapper commandWrapper = CommandWrapper.newInstance(
        new CompareFilesAction(
            entry1.getNode(),
            entry2.getNode(),
            true,
            this.bookmarks,
            this.compareContext,
            this.context,
            this.context.getWindow(),
            this.workspace.getTreeModel(),
            this.workspace.getFrame().getShell(),
            this.context.getSettings()),
        this.context.getRepositoryProvider(),
        this.context.getWindow());
    // The wrapped command goes to the context's job queue instead of running here.
    this.context.getJobQueue().handle(commandWrapper);
  }
}
