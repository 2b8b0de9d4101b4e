/*
 * Drives the mark-resolved action over three kinds of selection. isApplicable enables it when a
 * list, item or resource selection shows a conflict. performOnList sends a tree conflict to a tree
 * dialog, a single text conflict to ConflictFileChoiceDialog and any other list to
 * TextConflictDialog. Item and resource selections open ConflictResolveDialog. Each dialog gets a
 * PrimaryChoiceListener subclass holding this handler, which on confirmation runs a command
 * through CommandExecution with the inherited context.
 */
package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNConflictChoice;

public final class ConflictResolutionHandler extends MultiSelectionAction {
  /**
   * Passed to ConflictResolveDialog, which builds its DepthSelector from it.
   */
  private final ModeSourceHolder mergeContext;

  public ConflictResolutionHandler(@NotNull final ActionSelectionContext action, final ModeSourceHolder mergeContext, @NotNull final ViewContext viewContext) {
    super(action, viewContext);
    this.mergeContext = mergeContext;
    action.setAction(this);
  }

  /**
   * Returns the action as available for the current selection
   *
   * @param list      the selection on a list control
   * @param items     the selection on a item list
   * @param resources the resource selection
   * @return true if the action is currently available, false else
   */
  @Override
  protected boolean isApplicable(@NotNull final ListSelection list, @NotNull final ItemSelection items, @NotNull final ResourceSelection resources) {
    FileEntryStatus firstChange = list.getSingle();
    // True when every list entry is of a conflicted or merged kind, or when getSingle returns an
    // entry carrying tree-conflict info.
    boolean conflictSelected = list.isAllKindsIn(ResolveConflictsOperation.conflictKinds) || firstChange != null && firstChange.getInfo() != null;
    boolean resolvable = items.allInChecked(ResolveConflictsOperation.resolvableKinds, true);
    boolean changes = resources.hasStatus(StatusCategory.CONFLICTED, true);

    return conflictSelected || resolvable || changes;
  }

  /**
   * Executes the action now
   *
   * @param action the action context
   * @param items  the selection on a item list
   */
  @Override
  protected void performOnItems(@NotNull final ActionSelectionContext action, @NotNull final ItemSelection items) {
    // Item selections open the depth dialog with recursion preset on, and resource selections
    // preset it off.
    showMergeDialog(items.getSingle(), true);
  }

  /**
   * Executes the action on the list
   *
   * @param action the action context
   * @param list   the selection on a list control
   */
  @Override
  protected void performOnList(@NotNull final ActionSelectionContext action, @NotNull final ListSelection list) {
    FileEntryStatus firstEntry = list.getSingle();
    // An entry with tree-conflict info takes the tree path; otherwise the text-conflict dialogs
    // are used, even when firstEntry is null.
    if (firstEntry != null && firstEntry.getInfo() != null) {
      resolveTreeConflict(firstEntry);
    } else {
      resolveConflict(list, firstEntry);
    }
  }

  /**
   * Executes the action on the resource selection
   *
   * @param action    the action context
   * @param resources the resource selection
   */
  @Override
  protected void performOnNode(@NotNull final ActionSelectionContext action, @NotNull final ResourceSelection resources) {
    showMergeDialog(resources.getRoot(), false);
  }

  private void resolveConflict(final ListSelection list, final FileEntryStatus firstEntry) {
    // For a single entry, its old, new and working conflict files are looked up through the
    // working copy so the dialog can show their paths. Each one is null when the entry lacks that
    // file.
    if (firstEntry != null) {
      RepositoryLocation baseLocation;
      RepositoryLocation oursLocation;
      RepositoryLocation theirsLocation;
      StatusResolver resolver = context.getWorkingCopy();
      baseLocation = firstEntry.getConflictOldFile() != null ? resolver.findStatus(firstEntry.getConflictOldFile(), SVNNodeKind.FILE).getLocation() : null;
      oursLocation = firstEntry.getConflictNewFile() != null ? resolver.findStatus(firstEntry.getConflictNewFile(), SVNNodeKind.FILE).getLocation() : null;
      theirsLocation = firstEntry.getConflictWrkFile() != null ? resolver.findStatus(firstEntry.getConflictWrkFile(), SVNNodeKind.FILE).getLocation() : null;

      ConflictFileChoiceDialog dialog = new ConflictFileChoiceDialog(firstEntry.getSchedule() == ContentsState.conflict, firstEntry.getNode(), baseLocation, oursLocation, theirsLocation, context.getWindow());
      dialog.show(new TextConflictMergeAction(this, list, dialog));
    } else {
      // Without a single entry, one generic dialog covers the whole list, and allAdded tells it
      // whether every entry is scheduled as conflict.
      TextConflictDialog dialog = new TextConflictDialog(allAdded(list), context.getWindow());
      dialog.show(new ConflictSelectAction(this, list, dialog));
    }
  }

  /**
   * Resolves each selected file on its own at Depth.EMPTY with the given choice. Used by
   * ConflictSelectAction and TextConflictMergeAction.
   */
  void resolveWithChoice(final ListSelection list, final SVNConflictChoice choice) {
    ResolveConflictsOperation op = new ResolveConflictsOperation(ModelUtils.getFiles(list.getItems()), Depth.EMPTY, choice, context.getWorkingCopy());
    CommandExecution.execute(context, op, ResolveConflictsOperation.getTitle());
  }

  private void showMergeDialog(final DirectoryNodeStatus node, final boolean selectRecur) {
    DialogHost dialogHost = context.getWindow();
    ConflictResolveDialog dialog = new ConflictResolveDialog(selectRecur, mergeContext, dialogHost);
    dialog.show(new MergeAllAction(this, dialog, node));
  }

  private void resolveTreeConflict(@NotNull final FileEntryStatus entry) {
    // Callers reach here only when getInfo is non-null.
    TreeConflict treeConflict = Diagnostics.checkNotNull(entry.getInfo());
    ConflictKind action = treeConflict.getAction();
    DialogHost dialogHost = context.getWindow();
    // A tree conflict without an action gets only a yes/no confirmation, which runs
    // MarkTreeResolvedAction. Otherwise TreeConflictDialog offers options based on the node kind
    // and the action.
    if (action == null) {
      ButtonsDialog dialog = new ButtonsDialog(ConflictMessages.getMarkResolvedName(), "Do you want to mark the tree conflict as resolved?", "Marking the tree conflict as resolved will only remove the 'conflict' marker from the file.",
          ConflictMessages.getMarkResolvedButtonLabel(), false, null, dialogHost);
      dialog.show(new MarkTreeResolvedAction(this, entry));
    } else {
      TreeConflictDialog treeConflictDialog = new TreeConflictDialog(entry.getKind(), action, dialogHost);
      treeConflictDialog.show(new TreeResolveAction(this, treeConflictDialog, entry));
    }
  }

  /**
   * True only if every entry's schedule is ContentsState.conflict. The loop stops at the first
   * other entry, and an empty list gives true.
   */
  private static boolean allAdded(final ListSelection list) {
    boolean onlyAdded = true;
    Iterator<FileEntryStatus> entries = list.getItems().iterator();
    while (onlyAdded && entries.hasNext()) {
      FileEntryStatus entry = entries.next();
      if (entry.getSchedule() != ContentsState.conflict) {
        onlyAdded = false;
      }
    }
    return onlyAdded;
  }
}
