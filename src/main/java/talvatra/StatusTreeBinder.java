package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The top node of a working copy tree: the working copies of the current selection of the view,
 * then its change sets, listed anew each time the tree lists its top level.
 */
final class StatusTreeBinder implements ViewNode {
  private final ViewContext workspaceModel;

  public static void bind(@NotNull ActionSelection treeView, @NotNull ViewContext workspaceModel) {
    treeView.setRoot(new StatusTreeBinder(workspaceModel), false);
  }

  private StatusTreeBinder(@NotNull ViewContext workspaceModel) {
    this.workspaceModel = workspaceModel;
  }

  public List getChildren() {
    // Rebuilt from the current selection on every call; nothing is kept between calls.
    final ProjectWorkingCopies selection = workspaceModel.getCurrentSelection();
    if (selection == null) {
      // With no selection the list is empty and immutable.
      return Collections.EMPTY_LIST;
    }
    final List children = new ArrayList();
    for (Iterator it = selection.getWorkingCopies().iterator(); it.hasNext();) {
      final ModelNode root = ((WorkingCopyModel) it.next()).getRoot();
      // Working copies whose root is not a DirectoryNodeStatus are left out.
      if (root instanceof DirectoryNodeStatus) {
        children.add(WorkingFileNode.forEntry((DirectoryNodeStatus) root));
      }
    }
    final ChangeSetStore store = selection.getChangeSetStore();
    for (Iterator it = store.getChangeSets().iterator(); it.hasNext();) {
      final StatusIndexEntry changeSet = (StatusIndexEntry) it.next();
      // The active change set is found by identity, so an equal but distinct object is not marked
      // active.
      children.add(new ChangeSetNode(changeSet, changeSet == store.getActiveChangeSet(), ChangeSetDirectory.create(changeSet, selection.getWorkingCopies())));
    }
    return children;
  }

  public List getFiles() {
    // Always empty: this node shows no files in the table itself.
    return Collections.EMPTY_LIST;
  }

  @Nullable
  public RepoPath getPath() {
    // No path or location, since this node stands for the whole selection rather than one working
    // copy.
    return null;
  }

  @Nullable
  public RepositoryLocation getNodeLocation() {
    return null;
  }

  public String getDisplayName() {
    final ProjectWorkingCopies selection = workspaceModel.getCurrentSelection();
    // The name is empty while nothing is selected.
    return selection != null ? selection.getDisplayName() : "";
  }
}
