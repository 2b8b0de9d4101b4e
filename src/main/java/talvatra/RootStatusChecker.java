/*
 * Visitor that refreshSubtree uses to pick the directory needing a full remote refresh. After it
 * adds one path to the shared PathDepthSet, the changed flag makes every later visit return false,
 * so it records at most one path.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Stops at the first node with a conflict but no lock and records its path for a full-depth refresh.
 */
class RootStatusChecker implements NodeVisitor<DirectoryNodeStatus> {
    boolean changed;

    @NotNull
    final RepoPath root;
    @NotNull
    final PathDepthSet result;
    final WorkingCopyModel model;

    RootStatusChecker(WorkingCopyModel model, RepoPath root, PathDepthSet result) {
      this.model = model;
      this.root = root;
      this.result = result;
      changed = false;
    }

    public boolean visit(DirectoryNodeStatus node, Collection entries, Collection properties,
                         DirectoryNodeStatus child) {
      if (changed) return false;

      // A root other than the requested one returns false without recording anything.
      if (node.isRoot() && !node.getPath().equals(root)) return false;
      if (node.getConflict() != null && node.getLock() == null) {
        result.addPath(node.getPath(), Depth.INFINITY);
        changed = true;
        return false;
      }

      for (final FileEntryStatus entry : (Collection<FileEntryStatus>)entries) {
        // An unlocked entry that has info also triggers the refresh, unless only its case changed;
        // the directory's path is recorded, not the entry's.
        if (entry.getInfo() != null && entry.getKind() != EntryStatusKind.caseChanged && entry.getLock() == null) {
          result.addPath(node.getPath(), Depth.INFINITY);
          changed = true;
          return false;
        }
      }

      return true;
    }
  }
