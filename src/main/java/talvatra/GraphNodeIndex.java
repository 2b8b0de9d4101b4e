/*
 * Indexes branch history nodes three ways: by path, as sets ordered by RevisionNodeComparator; by
 * revision; and by each ancestor of an indexed path. The constructor seeds the root node. add
 * attaches each new node under the node stored for its base revision, so a base must be indexed
 * before any node that names it. getLiveRevisions and getRevisionsAt read one node per path, the
 * last one or the one in effect at a revision, and they skip deleted nodes.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;

final class GraphNodeIndex {
  private final Map nodesByPath = new HashMap();
  /**
   * Maps a path and each of its ancestors to that path, through indexPath. A lookup on a directory
   * therefore yields every indexed path at or below it.
   */
  private final MultiMap pathsByAncestor = MultiMap.create();
  private final Map nodesByRevision = new HashMap();
  private final BranchHistory root;

  public GraphNodeIndex(RevisionProperties root, RepoPath path) {
    // The root has no copy revision and no parent, and it is not an addition. It is registered by
    // revision and by path like any later node.
    this.root = new BranchHistory(root, path, null, null, false, isMerged(root, path));
    nodesByRevision.put(this.root.getRevision(), this.root);

    final TreeSet<BranchHistory> nodes = new TreeSet<BranchHistory>(RevisionNodeComparator.INSTANCE);
    nodes.add(this.root);
    nodesByPath.put(path, nodes);

    indexPath(path);
  }

  public BranchHistory getRoot() {
    return root;
  }

  public Collection getLiveRevisions() {
    final List revisions = new ArrayList();
    for (Iterator it = nodesByPath.keySet().iterator(); it.hasNext();) {
      final RepoPath path = (RepoPath) it.next();
      // Takes the last node of each path in comparator order. A path whose last node is deleted
      // adds nothing to the result.
      final BranchHistory latest = (BranchHistory) ((SortedSet) nodesByPath.get(path)).last();
      if (!latest.isDeleted()) {
        revisions.add(latest.getRevision());
      }
    }
    return revisions;
  }

  public List getRevisionsAt(RepoPath path, long revision) {
    final List revisions = new ArrayList();
    for (Iterator it = pathsByAncestor.getValues(path).iterator(); it.hasNext();) {
      final RepoPath descendant = (RepoPath) it.next();
      // Scans each descendant's nodes from the end of comparator order and stops at the first node
      // whose log revision is at or below the requested one. With log revisions 3, 7 and 12 and a
      // request for 10, it skips 12 and takes 7. If that node is deleted, the path adds nothing,
      // because the break prevents any fallback to an earlier node.
      for (Iterator rs = ((NavigableSet) nodesByPath.get(descendant)).descendingIterator(); rs.hasNext();) {
        final BranchHistory node = (BranchHistory) rs.next();
        if (node.getLog().getRevision() <= revision) {
          if (!node.isDeleted()) {
            revisions.add(node.getRevision());
          }
          break;
        }
      }
    }
    return revisions;
  }

  public void add(@NotNull RevisionProperties props, @NotNull RepoPath path, PathRevision base, PathRevision copyRevision, boolean addition) {
    final BranchHistory parent = (BranchHistory) nodesByRevision.get(base);
    final boolean merged = isMerged(props, path);

    BranchHistory node = new BranchHistory(props, path, copyRevision, parent, addition, merged);

    // A node for the same revision already exists. A non-addition keeps the old node and only
    // checks that it is not deleted. An addition replaces it under the old node's parent and
    // detaches the old node from that parent.
    final BranchHistory existingNode = (BranchHistory) nodesByRevision.get(node.getRevision());
    if (existingNode != null) {
      if (!addition) {
        Diagnostics.check(!existingNode.isDeleted());
        return;
      }

      node = new BranchHistory(props, path, copyRevision, existingNode.getParent(), addition, merged);
      existingNode.getParent().removeChild(existingNode);
    }

    nodesByRevision.put(node.getRevision(), node);
    node.getParent().addChild(node);

    NavigableSet<BranchHistory> nodes = (NavigableSet<BranchHistory>) nodesByPath.get(path);
    if (nodes == null) {
      nodes = new TreeSet<BranchHistory>(RevisionNodeComparator.INSTANCE);
      nodesByPath.put(path, nodes);
    }
    // An addition on a path that has no nodes yet fails, with the node's revision as the message.
    if (nodes.isEmpty() && addition) {
      throw new AssertionFailure(node.getRevision().toString());
    }
    // The old node is removed first. If the comparator ranks the two nodes equal, TreeSet.add
    // would otherwise keep the old one.
    if (existingNode != null) {
      nodes.remove(existingNode);
    }
    nodes.add(node);
    indexPath(path);
  }

  private void indexPath(RepoPath path) {
    for (RepoPath p = path; p != null; p = p.getParent()) {
      pathsByAncestor.addValue(p, path);
    }
  }

  /**
   * True when the path covers the path of any changed-path record in props.
   */
  private static boolean isMerged(RevisionProperties props, RepoPath path) {
    for (@NotNull MergeRecord record : (List<MergeRecord>) props.getChangedPaths()) {
      if (path.covers(record.getPath())) {
        return true;
      }
    }

    return false;
  }
}
