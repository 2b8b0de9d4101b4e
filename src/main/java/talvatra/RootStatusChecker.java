package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Stops at the first node with a conflict but no lock and records its path for a full-depth refresh.
 */
class RootStatusChecker implements NodeVisitor<ChangeNode2> {
    boolean changed;

    @NotNull
    final RepoPath root;
    @NotNull
    final ChangeSet4 result;
    final WorkingCopyModel model;

    RootStatusChecker(WorkingCopyModel model, RepoPath root, ChangeSet4 result) {
      this.model = model;
      this.root = root;
      this.result = result;
      changed = false;
    }

    public boolean visit(ChangeNode2 node, Collection entries, Collection properties,
                         ChangeNode2 child) {
      // Once a path is recorded, every later visit returns false, so the result holds at most one
      // path.
      if (changed) return false;

      // Skips any root node other than the requested root.
      if (node.isRoot() && !node.getPath().equals(root)) return false;
      if (node.getConflict() != null && node.getLock() == null) {
        result.addPath(node.getPath(), Depth.INFINITY);
        changed = true;
        return false;
      }

      for (final ChangeEntry2 entry : (Collection<ChangeEntry2>)entries) {
        if (entry.getInfo() != null && entry.getKind() != NodeStatus2.caseChanged && entry.getLock() == null) {
          result.addPath(node.getPath(), Depth.INFINITY);
          changed = true;
          return false;
        }
      }

      return true;
    }
  }
