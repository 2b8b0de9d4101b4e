/*
 * Handles drag and drop of file entries in a tree view. As a drag source it exports the selected
 * entries as absolute file paths; as a drop handler it decides whether nodes may be dropped and
 * then carries out the drop. Checks and drops branch on the kind of value in the target node. A
 * WorkingFileNode target gets a popup menu of move, copy and cancel entries, whose move and copy
 * entries run through the shared context. A ChangeSetNode target queues a ChangeSetAssignCommand
 * on the context's task manager without asking. Instances exist only through install, and the
 * ObservableTreeNode methods at the end cast their nodes and forward to the ValueTreeNode methods.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileDropHandler implements UpdateEvent, DragDataProvider, ItemFilter, TreeNodeDropHandler {

  /**
   * Used only by canDropItemsOnFolder, to accept or reject each dragged entry.
   */
  private final StatusCallback filter = new ChangeSetFilter();
  /**
   * The view the handler is registered with; it also supplies the shell for the drop menu and
   * shows that menu.
   */
  private final ActionSelection view;
  /**
   * Package-visible so that DropMenuItemAction can run its operation on the same context.
   */
  final ViewContext context;

  /**
   * Registers one instance in three roles: drag source, drop handler and drop target. The value 3
   * is passed unchanged to both addDragSource and addDropTarget.
   */
  public static void install(@NotNull ActionSelection view, @NotNull ViewContext context) {
    final FileDropHandler dropHandler = new FileDropHandler(view, context);
    view.addDragSource(3, dropHandler);
    view.addDropHandler(dropHandler);
    view.addDropTarget(3, dropHandler);
  }

  private FileDropHandler(@NotNull ActionSelection view, @NotNull ViewContext context) {
    this.view = view;
    this.context = context;
  }

  /**
   * A target is accepted only when its value is a WorkingFileNode with a non-null entry.
   * getSourceNode returns null for every other value, ChangeSetNode included.
   */
  public boolean isDropAllowed(@NotNull ValueTreeNode target) {
    final DirectoryNodeStatus sourceNode = getSourceNode(target);
    return sourceNode != null;
  }

  public int getDropOperations() {
    return 0;
  }

  /**
   * An empty list passes; the first selection that is not a FileEntryStatus fails the whole list.
   */
  public boolean allSelectionsValid(List selections) {
    for (Object selection : selections) {
      if (!(selection instanceof FileEntryStatus))
        return false;
    }
    return true;
  }

  public DragDataProvider getDropTarget() {
    return this;
  }

  public Transfer getTransfer() {
    // FileTransfer is SWT's transfer type for lists of file paths, which matches the String array
    // that getPathNames builds.
    final Transfer transfer = FileTransfer.getInstance();
    if (transfer == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return transfer;
    }
  }

  /**
   * Gives one absolute path per node, in list order, and an empty array for an empty list. Every
   * node must be a FileEntryStatus, or the cast throws ClassCastException.
   */
  public Object getPathNames(@NotNull List nodes) {
    final String[] fileNames = new String[nodes.size()];

    int index = 0;
    final Iterator it = nodes.iterator();
    while (it.hasNext()) {
      final FileEntryStatus incomingNode = (FileEntryStatus)it.next();
      final RepositoryLocation location = incomingNode.getNode();
      // The path comes from the local file behind the entry's RepositoryLocation. For example, two
      // selected entries give a two-element array of their absolute file paths.
      fileNames[index] = location.getFile().getAbsolutePath();
      index++;
    }
    if (fileNames == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return fileNames;
    }
  }

  /**
   * The source must be a non-root WorkingFileNode entry with category UNCHANGED. The target type then
   * picks the rule; any other target is refused.
   */
  public boolean canMoveOrCopy(@NotNull ValueTreeNode source, @NotNull ValueTreeNode target, boolean canMove) {
    // Only a tree node whose value is a WorkingFileNode can be dragged on its own; change set and
    // folder nodes are refused at once.
    final Object sourceNodeCandidate = source.getValue();
    if (!(sourceNodeCandidate instanceof WorkingFileNode)) {
      return false;
    }

    final WorkingFileNode node = (WorkingFileNode)sourceNodeCandidate;
    final DirectoryNodeStatus sourceEntry = node.getEntry();
    if (sourceEntry == null || sourceEntry.isRoot()) {
      return false;
    }

    if (sourceEntry.getCategory() != StatusCategory.UNCHANGED) {
      return false;
    }

    // getPathTarget returns null for a value that is not a ViewNode, and null fails both
    // instanceof tests below, so the result is false.
    final ViewNode targetNode = getPathTarget(target);
    if (targetNode instanceof WorkingFileNode) {
      final WorkingFileNode fileNode = (WorkingFileNode)targetNode;
      // For a file target, the target entry must be in a quiet state and in the same working copy,
      // and it must have the same repository URL when both URLs are known.
      return canDropOnto(source, fileNode.getEntry());
    } else if (targetNode instanceof ChangeSetNode) {
      // For a change set target, the source must not already be in the change set, and its working
      // copy must belong to one of the change set's child folders.
      return canDropIntoFolder(source, (ChangeSetNode)targetNode);
    } else {
      return false;
    }
  }

  /**
   * Unlike canMoveOrCopy, this method checks no source category up front; the per-item checks live
   * in canDropItemsOnFile and canDropItemsOnFolder. canMove plays no part in the decision.
   */
  public boolean canDropList(@NotNull List incomingSelections, @NotNull ValueTreeNode target, boolean canMove) {
    final ViewNode targetNode = getPathTarget(target);

    if (targetNode instanceof WorkingFileNode) {
      return canDropItemsOnFile(incomingSelections, (WorkingFileNode)targetNode);
    } else if (targetNode instanceof ChangeSetNode) {
      return canDropItemsOnFolder(incomingSelections, (ChangeSetNode)targetNode);
    } else {
      return false;
    }
  }

  public void performDrop(@NotNull ValueTreeNode source, @NotNull ValueTreeNode target, boolean move, @NotNull Point location) {
    final ViewNode targetNode = getPathTarget(target);

    if (targetNode instanceof WorkingFileNode) {
      final WorkingFileNode fileNode = (WorkingFileNode)targetNode;
      final List selections = new ArrayList();
      // The source must resolve to a WorkingFileNode entry, and Diagnostics.checkNotNull asserts
      // this.
      final DirectoryNodeStatus sourceEntry = Diagnostics.checkNotNull(getSourceNode(source));
      selections.add(sourceEntry.getNode());

      // The move flag only decides whether move or copy is listed first in the menu. The entry the
      // user picks decides what actually runs.
      showDropMenu(selections, fileNode.getEntry(), move, location);
    } else if (targetNode instanceof ChangeSetNode) {
      final StatusIndexEntry targetRepositoryLocation = ((ChangeSetNode)targetNode).getChangeSet();
      final DirectoryNodeStatus node = Diagnostics.checkNotNull(getSourceNode(source));
      // An UNCHANGED source marks the target change set as not committable before the move is queued.
      if (node.getCategory() == StatusCategory.UNCHANGED) {
        targetRepositoryLocation.setCommittable(false);
      }
      // A drop on a change set skips the menu and queues the reassignment straight away, for this
      // one location.
      scheduleMove(Collections.singleton(node.getNode()), targetRepositoryLocation);
    } else {
      // Reached only when the target holds neither a WorkingFileNode nor a ChangeSetNode, the same
      // targets that canMoveOrCopy and canDropList refuse.
      throw new AssertionFailure("unsupported target path " + target);
    }
  }

  /**
   * Every selection must be a FileEntryStatus.
   */
  public void performDropList(@NotNull List selections, @NotNull ValueTreeNode target, boolean move, @NotNull Point location) {
    final ViewNode targetNode = getPathTarget(target);

    if (targetNode instanceof WorkingFileNode) {
      final WorkingFileNode fileNode = (WorkingFileNode)targetNode;
      // Collects the RepositoryLocation of each selection, in selection order, for the menu
      // actions.
      final List selectedLocations = new ArrayList(selections.size());
      final Iterator it = selections.iterator();
      while (it.hasNext()) {
        final Object element = it.next();
        Diagnostics.check(element instanceof FileEntryStatus);
        final FileEntryStatus selection = (FileEntryStatus)element;
        selectedLocations.add(selection.getNode());
      }

      showDropMenu(selectedLocations, fileNode.getEntry(), move, location);
    } else if (targetNode instanceof ChangeSetNode) {
      final StatusIndexEntry repositoryNode = ((ChangeSetNode)targetNode).getChangeSet();
      // A Set, so a location that appears twice in the selection is scheduled only once.
      final Set moveLocations = new HashSet(selections.size());
      for (Object selection : selections) {
        if (!(selection instanceof FileEntryStatus)) throw new AssertionError();

        final FileEntryStatus node = (FileEntryStatus)selection;
        moveLocations.add(node.getNode());
        // A single unchanged-status entry is enough to mark the whole target change set as not
        // committable.
        if (node.getStatus() == EntryStatusKind.unchanged) {
          repositoryNode.setCommittable(false);
        }
      }
      scheduleMove(moveLocations, repositoryNode);
    } else {
      throw new AssertionFailure("unsupported target path " + target);
    }
  }

  /**
   * A null target entry refuses the drop.
   */
  private boolean canDropOnto(ValueTreeNode source, DirectoryNodeStatus targetNode) {
    if (targetNode == null) return false;

    final StatusCategory status = targetNode.getCategory();
    // Only a target whose category is in QUIET_STATES accepts a drop.
    if (!StatusCategory.QUIET_STATES.contains(status)) {
      return false;
    }

    // drag&drop allowed for files in the same working copy only
    final DirectoryNodeStatus sourceEntry = Diagnostics.checkNotNull(getSourceNode(source));
    final WorkingCopyModel workingCopy = sourceEntry.getWorkingCopy();
    // This is an identity comparison: both entries must hold the very same WorkingCopyModel
    // object.
    if (targetNode.getWorkingCopy() != workingCopy) {
      return false;
    }

    final RepositoryUrl sourceLocation = getStatusInfo(sourceEntry);
    final RepositoryUrl targetLocation = getStatusInfo(targetNode);
    // A missing URL on either side does not block the drop; only two known URLs that differ do.
    // For example, a known source URL and a null target URL give true.
    return sourceLocation == null || targetLocation == null || CompareUtils.equal(sourceLocation, targetLocation);
  }

  private boolean canDropIntoFolder(ValueTreeNode source, ChangeSetNode targetNode) {
    final DirectoryNodeStatus sourceEntry = getSourceNode(source);
    if (sourceEntry == null) {
      return false;
    }
    final StatusIndexEntry targetNodeIndex = targetNode.getChangeSet();
    // An entry that is already in the target change set cannot be dropped on it again.
    if (targetNodeIndex.containsItem(sourceEntry.getNode())) {
      return false;
    }

    // drag&drop allowed for files in the same working copy only
    Diagnostics.checkNotNull(sourceEntry);
    // Only direct children are checked, each cast to FolderNode. The method returns true at the
    // first folder from the source's working copy and false if there is none. canDropItemsOnFolder
    // instead searches getAllFolders and skips folders without a node.
    final Iterator it = targetNode.getChildren().iterator();
    while (it.hasNext()) {
      final FolderNode virtualNode = (FolderNode)it.next();
      final DirectoryNodeStatus node = virtualNode.getNode();

      if (node.getWorkingCopy() == sourceEntry.getWorkingCopy()) {
        return true;
      }
    }

    return false;
  }

  /**
   * Every selection must pass; an empty list passes as long as the target entry exists and is
   * UNCHANGED.
   */
  private boolean canDropItemsOnFile(List incomingSelections, WorkingFileNode fileNode) {
    // For a list, the target entry must be exactly UNCHANGED, whereas the single-node check in
    // canDropOnto accepts any category in QUIET_STATES.
    final DirectoryNodeStatus targetNode = fileNode.getEntry();
    if (targetNode == null) {
      return false;
    }
    if (targetNode.getCategory() != StatusCategory.UNCHANGED) {
      return false;
    }

    final WorkingCopyModel targetWc = targetNode.getWorkingCopy();
    final RepositoryUrl targetUrl = getStatusInfo(targetNode);

    final Iterator it = incomingSelections.iterator();
    while (it.hasNext()) {
      final Object element = it.next();
      if (!(element instanceof FileEntryStatus)) {
        return false;
      }
      final FileEntryStatus selectionNode = (FileEntryStatus)element;
      // The selection's entry is looked up again through its own context by entry path. It is then
      // compared by identity with the target, so an entry cannot be dropped onto itself.
      final DirectoryNodeStatus selectionEntry = (DirectoryNodeStatus)Diagnostics.checkNotNull(selectionNode.getContext().getNode(selectionNode.getEntryPath()));
      if (selectionEntry == targetNode) {
        return false;
      }

      if (selectionNode.getStatus() != EntryStatusKind.unchanged) {
        return false;
      }

      if (selectionEntry.getWorkingCopy() != targetWc) {
        return false;
      }

      // Same URL rule as canDropOnto: only two non-null URLs that are not equal reject the drop.
      final RepositoryUrl sourceUrl = getStatusInfo(selectionNode);
      if (sourceUrl != null && targetUrl != null && !CompareUtils.equal(sourceUrl, targetUrl)) {
        return false;
      }
    }

    return true;
  }

  private boolean canDropItemsOnFolder(List incomingSelections, ChangeSetNode targetNode) {
    final StatusIndexEntry targetRepositoryLocation = targetNode.getChangeSet();
    final Iterator it = incomingSelections.iterator();
    while (it.hasNext()) {
      final Object element = it.next();
      if (!(element instanceof FileEntryStatus)) {
        return false;
      }
      final FileEntryStatus selectionNode = (FileEntryStatus)element;
      // Each selection must pass the ChangeSetFilter held in the filter field and must not already
      // be in the target change set.
      if (!filter.matches(selectionNode)) {
        return false;
      }
      if (targetRepositoryLocation.containsItem(selectionNode.getNode())) {
        return false;
      }

      boolean found = false;
      // Searches every folder of the change set and skips folders without a node. An entry is
      // accepted as soon as one folder shares its working copy; the selection's entry is looked up
      // again for each folder.
      final Iterator virtualNodesIt = targetNode.getAllFolders().iterator();
      while (virtualNodesIt.hasNext()) {
        final FolderNode virtualNode = (FolderNode)virtualNodesIt.next();
        final DirectoryNodeStatus node = virtualNode.getNode();
        if (node == null) {
          continue;
        }

        final WorkingCopyModel wc = node.getWorkingCopy();
        if (((DirectoryNodeStatus)Diagnostics.checkNotNull(selectionNode.getContext().getNode(selectionNode.getEntryPath()))).getWorkingCopy() == wc) {
          found = true;
          break;
        }
      }
      if (!found) {
        return false;
      }
    }

    return true;
  }

  /**
   * Builds a popup that offers move and copy for the same locations and target, then a separator
   * and a cancel entry, and shows it at the drop point. Nothing runs until the user picks an
   * entry.
   */
  private void showDropMenu(@NotNull List sourceLocations,
                            @NotNull DirectoryNodeStatus targetNode, boolean move, @NotNull Point location) {
    final RepositoryLocation targetRepositoryLocation = targetNode.getNode();
    final Action moveAction = buildMenuAction(targetRepositoryLocation, sourceLocations, true);
    final Action copyAction = buildMenuAction(targetRepositoryLocation, sourceLocations, false);
    final MenuBuilder menu = new MenuBuilder(false, view.getControl().getShell());
    if (move) {
      menu.add(moveAction);
      menu.add(copyAction);
    } else {
      menu.add(copyAction);
      menu.add(moveAction);
    }
    menu.addSeparator();
    menu.add(createCancelAction());
    final Menu swtMenu = menu.createMenu();
    view.showMenu(swtMenu, location.x, location.y);
  }

  /**
   * Queued as a command on the context, using the current selection and its scope. The command
   * gets a new ChangeSetFilter, not the filter field.
   */
  private void scheduleMove(@NotNull Set sourceLocations, @NotNull StatusIndexEntry target) {
    // The command receives the current selection source and its change set store, the locations to
    // move, and a key derived from the target change set.
    final ProjectWorkingCopies selection = context.getSelectionSource();
    context.getTaskManager().submit(new ChangeSetAssignCommand(selection, context.getRepositoryProvider(), context.getDialogHost(), sourceLocations, ChangeSetKey.fromChangeSet(target), selection.getChangeSetStore(), new ChangeSetFilter()));
  }

  @NotNull
  private Action buildMenuAction(@NotNull RepositoryLocation targetRepositoryLocation,
                                 @NotNull final List selectedHandles, boolean copy) {
    final String subTitle = TableLabels.describeCopyOrMoveTarget(targetRepositoryLocation, copy);
    final Action action = new DropMenuItemAction(this, selectedHandles, targetRepositoryLocation, copy, subTitle);
    action.setText(subTitle);
    action.setToolTip(TableLabels.describeCopyOrMoveEntries(targetRepositoryLocation, selectedHandles, copy));
    return action;
  }

  @NotNull
  private Action createCancelAction() {
    // Picking cancel runs NoOpMenuAction, whose execute does nothing.
    final Action cancelAction = new NoOpMenuAction(this);
    cancelAction.setText(TableLabels.getDefaultLabel());
    cancelAction.setToolTip(TableLabels.getDropCancelMessage());
    return cancelAction;
  }

  @Nullable
  private static RepositoryUrl getStatusInfo(@NotNull AbstractStatus changeNode) {
    // Returns null when the entry has no status record. The URL checks treat null as unknown and
    // let it pass.
    final WorkingCopyEntry changeNodeStatus = changeNode.getStatusEntry();
    return changeNodeStatus != null ? changeNodeStatus.getRepositoryUrl() : null;
  }

  /**
   * Returns null for any value that is not a ViewNode; every caller then fails its instanceof
   * tests.
   */
  private static ViewNode getPathTarget(@NotNull ValueTreeNode target) {
    final Object valueNode = target.getValue();
    if (!(valueNode instanceof ViewNode)) {
      return null;
    }

    return (ViewNode)valueNode;
  }

  @Nullable
  public static DirectoryNodeStatus getSourceNode(@NotNull ValueTreeNode target) {
    final ViewNode targetNode = getPathTarget(target);

    if (!(targetNode instanceof WorkingFileNode)) {
      return null;
    }

    final WorkingFileNode sourceNode = (WorkingFileNode)targetNode;
    return sourceNode.getEntry();
  }

  /**
   * These adapters cast to ValueTreeNode; any other node type throws ClassCastException.
   */
  public boolean accepts(ObservableTreeNode target) {
    return isDropAllowed((ValueTreeNode)target);
  }

  /**
   * List drops go to performDropList and single drops to performDrop.
   */
  public void dropItems(java.util.List items, ObservableTreeNode target, boolean move, org.eclipse.swt.graphics.Point cursor) {
    performDropList(items, (ValueTreeNode)target, move, cursor);
  }

  public void dropItem(ObservableTreeNode preSource, ObservableTreeNode target, boolean move, org.eclipse.swt.graphics.Point cursor) {
    performDrop((ValueTreeNode)preSource, (ValueTreeNode)target, move, cursor);
  }

  /**
   * The copy flag is passed on as canMove, which neither check reads.
   */
  public boolean canDropItems(java.util.List items, ObservableTreeNode target, boolean copy) {
    return canDropList(items, (ValueTreeNode)target, copy);
  }

  public boolean canDropItem(ObservableTreeNode source, ObservableTreeNode target, boolean copy) {
    return canMoveOrCopy((ValueTreeNode)source, (ValueTreeNode)target, copy);
  }
}
