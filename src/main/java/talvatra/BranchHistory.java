/*
 * One node of a revision tree: a path at the revision of its log entry, with an optional copy
 * source, a parent link and children that package code attaches through addChild. collectNodes
 * flattens a tree breadth first, getDepth counts parent links, and the index field is filled in
 * once the whole tree exists.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BranchHistory {
  @NotNull
  private final RevisionProperties log;
  @NotNull
  private final PathRevision revision;
  private final PathRevision copySource;
  private final BranchHistory parent;
  /**
   * Null until the first addChild, so leaf nodes never allocate a list.
   */
  private List children;
  private final boolean deleted;
  private final boolean merged;
  /**
   * Set by RevisionGraphBuilder.getRootNode, with 0 for the newest node.
   */
  private int index;
  /**
   * Starts at Long.MAX_VALUE and is only lowered, by addChild.
   */
  private long earliestRevision;

  /**
   * Walks breadth first, in the order children were added: a root A with children B and C, where B
   * has child D, gives A, B, C, D. Removing the head of the LinkedList makes pending a queue.
   */
  public static List collectNodes(@NotNull BranchHistory root) {
    ArrayList nodes = new ArrayList();
    LinkedList pending = new LinkedList();
    pending.add(root);

    while(pending.size() > 0) {
      BranchHistory node = (BranchHistory)pending.remove(0);
      nodes.add(node);
      Iterator iterator = node.getChildren().iterator();

      while(iterator.hasNext()) {
        BranchHistory child = (BranchHistory)iterator.next();
        pending.add(child);
      }
    }

    return nodes;
  }

  public BranchHistory(@NotNull RevisionProperties log, @NotNull RepoPath path, PathRevision copySource, BranchHistory parent, boolean deleted, boolean merged) {
    this.log = log;
    this.copySource = copySource;
    this.parent = parent;
    this.deleted = deleted;
    this.merged = merged;
    // The node's revision is always its log entry's revision.
    this.revision = new PathRevision(path, log.getRevision());
    this.earliestRevision = Long.MAX_VALUE;
  }

  /**
   * Gives the revision, a space and the path, with "deleted " in front for deleted nodes.
   */
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (this.deleted) {
      builder.append("deleted ");
    }

    builder.append(this.revision.getRevision());
    builder.append(" ");
    builder.append(this.revision.getPath());
    return builder.toString();
  }

  @NotNull
  public RevisionProperties getLog() {
    return this.log;
  }

  @NotNull
  public List getChildren() {
    // Returns a shared empty list while no child has been added.
    if (this.children == null) {
      return Collections.emptyList();
    }

    // Read-only view; changes go through addChild and removeChild.
    return Collections.unmodifiableList(this.children);
  }

  @NotNull
  public PathRevision getRevision() {
    return this.revision;
  }

  public PathRevision getCopySource() {
    return this.copySource;
  }

  public BranchHistory getParent() {
    return this.parent;
  }

  public boolean isDeleted() {
    return this.deleted;
  }

  public boolean isMerged() {
    return this.merged;
  }

  /**
   * Counts parent links: 0 for the root, 2 for a grandchild.
   */
  public int getDepth() {
    int depth = 0;
    for (BranchHistory node = this.parent; node != null; node = node.parent) {
      depth++;
    }
    return depth;
  }

  void addChild(@NotNull BranchHistory child) {
    if (this.children == null) {
      this.children = new ArrayList(2);
    }

    this.children.add(child);
    // Only children at this node's own path lower earliestRevision: adding same-path children at
    // r9 and then r7 leaves 7.
    if (child.revision.getPath().equals(this.revision.getPath())) {
      this.earliestRevision = Math.min(this.earliestRevision, child.revision.getRevision());
    }

  }

  /**
   * Does nothing when no child was ever added.
   */
  void removeChild(@NotNull BranchHistory child) {
    if (this.children != null) {
      this.children.remove(child);
    }
  }

  public int getIndex() {
    return this.index;
  }

  void setIndex(int index) {
    this.index = index;
  }
}
