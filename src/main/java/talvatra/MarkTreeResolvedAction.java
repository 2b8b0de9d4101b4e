/*
 * On confirmation, resolves only the conflicted node itself at Depth.EMPTY with MERGED, so the
 * working file stays as it is and only the conflict marker is cleared.
 */
package talvatra;

import java.util.Collections;

import org.tmatesoft.svn.core.wc.SVNConflictChoice;

class MarkTreeResolvedAction extends PrimaryChoiceListener {
  final FileEntryStatus conflict;
  final ConflictResolutionHandler resolver;

  MarkTreeResolvedAction(final ConflictResolutionHandler resolver, final FileEntryStatus conflict) {
    this.resolver = resolver;
    this.conflict = conflict;
  }

  @Override
  protected void onPrimary() {
    CommandExecution.execute(resolver.context, new ResolveConflictsOperation(
        Collections.singletonList(conflict.getNode()), Depth.EMPTY, SVNConflictChoice.MERGED, resolver.context.getWorkingCopy()),
        ResolveConflictsOperation.getTitle());
  }
}
