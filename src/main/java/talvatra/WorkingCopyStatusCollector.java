package talvatra;

import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusVisitorAdapter;
import com.miratra.svn.status.VersionedEntryStatus;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns each visited status into a WorkingCopyStatus appended to the shared results list, in visit
 * order.
 */
final class WorkingCopyStatusCollector extends StatusVisitorAdapter {

  /**
   * Tree-conflict roots seen so far; the externals check only sees roots visited earlier.
   */
  final Set treeConflictRoots = new HashSet();
  final List results;

  WorkingCopyStatusCollector(List results) {
    this.results = results;
  }

  @Override
  public void visit(VersionedEntryStatus status) {
    // A plain versioned entry never carries an external status.
    results.add(WorkingCopyStatus.fromStatus(status, null));
  }

  @Override
  public void visit(ExternalEntryStatus ext) {
    // The result depends on visit order: a root reported after its external is missed.
    ExternalStatus extStatus = treeConflictRoots.contains(ext.getRelativePath()) ? ExternalStatus.EXTERNAL : null;
    // Externals are still listed when no tree-conflict root matches them, with a null external
    // status.
    results.add(WorkingCopyStatus.fromStatus(ext, extStatus));
  }

  @Override
  public void visit(RepoPath treeConflictRoot) {
    // Only recorded here; it adds no result of its own.
    treeConflictRoots.add(treeConflictRoot);
  }
}
