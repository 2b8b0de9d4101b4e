package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Top node of a change set in the working copy view; its children are the nodes of the change
 * set's items.
 */
public final class ChangeSetNode implements ViewNode {
  private final StatusIndexEntry changeSet;
  private final boolean active;
  private final List children;

  public ChangeSetNode(@NotNull StatusIndexEntry changeSet, boolean active, @NotNull List children) {
    this.changeSet = changeSet;
    this.active = active;
    // Copied, so later changes to the caller's list don't show here.
    this.children = new ArrayList(children);
  }

  @NotNull
  public StatusIndexEntry getChangeSet() {
    return changeSet;
  }

  public boolean isActive() {
    return active;
  }

  public List getChildren() {
    return Collections.unmodifiableList(children);
  }

  public List getFiles() {
    // Holds no files itself; all of its items are children.
    return Collections.EMPTY_LIST;
  }

  /**
   * The folders below this node at any depth, each before the folders it holds.
   */
  public List getAllFolders() {
    final List folders = new ArrayList();
    addFolders(children, folders);
    return folders;
  }

  private static void addFolders(List nodes, List folders) {
    // Depth first, each node added before what it holds, e.g. a, a/b, c.
    for (Object node : nodes) {
      folders.add(node);
      addFolders(((ViewNode)node).getChildren(), folders);
    }
  }

  @Nullable
  public RepoPath getPath() {
    // A change set has no path or location of its own.
    return null;
  }

  @Nullable
  public RepositoryLocation getNodeLocation() {
    return null;
  }

  public String getDisplayName() {
    return changeSet.getName();
  }
}
