package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of a working copy in the view: its node in the working copy model, the nodes of its
 * loaded subdirectories as children and its file entries as files.
 */
public class WorkingFileNode implements ViewNode {
  /**
   * Null for a node that stands for no directory; every query then answers empty or null.
   */
  @Nullable
  private final DirectoryNodeStatus entry;

  public static WorkingFileNode forEntry(@Nullable DirectoryNodeStatus entry) {
    return new WorkingFileNode(entry);
  }

  /**
   * The node at or below root whose location is the given one; null when it is not loaded.
   */
  @Nullable
  public static WorkingFileNode create(@Nullable ViewNode root, @NotNull RepositoryLocation location) {
    // A null root or another kind of view node has no working-copy subtree to search.
    if (!(root instanceof WorkingFileNode)) {
      return null;
    }
    if (location.equals(root.getNodeLocation())) {
      return (WorkingFileNode) root;
    }
    // Depth-first search: the first match in child order wins, and subtrees that are not loaded
    // are never reached.
    for (Iterator it = root.getChildren().iterator(); it.hasNext();) {
      // Recursive, so a very deep tree uses one stack frame per level.
      final WorkingFileNode found = create((ViewNode) it.next(), location);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  protected WorkingFileNode(@Nullable DirectoryNodeStatus entry) {
    this.entry = entry;
  }

  @Nullable
  public final DirectoryNodeStatus getEntry() {
    return entry;
  }

  @Nullable
  public final DirectoryNodeStatus getChangeNode() {
    // Same object as getEntry; the directory node is also the change node.
    return entry;
  }

  /**
   * A node whose status is not known yet is still being scanned.
   */
  public boolean isScanning() {
    // A node without an entry is never reported as scanning.
    return entry != null && !entry.isScanned();
  }

  /**
   * Builds new node objects on each call, so callers must compare nodes with equals, not ==.
   */
  public List getChildren() {
    if (entry == null) {
      return Collections.EMPTY_LIST;
    }
    final List result = new ArrayList();
    for (Iterator it = entry.getModel().getSubdirectories(entry.getPath()).iterator(); it.hasNext();) {
      result.add(forEntry((DirectoryNodeStatus) it.next()));
    }
    return result;
  }

  /**
   * The model's list as it is returned, without filtering; empty when there is no entry.
   */
  public List getFiles() {
    return entry != null ? entry.getModel().getFiles(entry.getPath()) : Collections.EMPTY_LIST;
  }

  @Nullable
  public RepoPath getPath() {
    return entry != null ? entry.getPath() : null;
  }

  @Nullable
  public RepositoryLocation getNodeLocation() {
    return entry != null ? entry.getNode() : null;
  }

  public String getDisplayName() {
    return entry != null ? entry.getDisplayName() : null;
  }

  /**
   * Nodes of one location are equal, though listed from the model at different times.
   */
  public boolean equals(Object o) {
    return o instanceof WorkingFileNode && CompareUtils.equal(getNodeLocation(), ((WorkingFileNode) o).getNodeLocation());
  }

  public int hashCode() {
    // Kept in step with equals: nodes with no location all hash to 0.
    return getNodeLocation() != null ? getNodeLocation().hashCode() : 0;
  }

  public String toString() {
    return "WorkingFileNode " + entry;
  }
}
