/*
 * On TreeConflictDialog's primary choice, runs TreeConflictResolver on the node when incoming
 * changes are accepted. Otherwise it marks only the entry's location resolved with MERGED, which
 * keeps the working content.
 */
package talvatra;

import java.util.Collections;

import org.tmatesoft.svn.core.wc.SVNConflictChoice;

class TreeResolveAction extends PrimaryChoiceListener {
  final TreeConflictDialog dialog;
  final FileEntryStatus conflict;
  final ConflictResolutionHandler resolver;

  TreeResolveAction(final ConflictResolutionHandler resolver, final TreeConflictDialog dialog, final FileEntryStatus conflict) {
    this.resolver = resolver;
    this.dialog = dialog;
    this.conflict = conflict;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onPrimary() {
    CommandFactory operation;
    // Any answer other than accept-incoming falls back to clearing the conflict marker.
    if (dialog.isAcceptIncoming()) {
      operation = new TreeConflictResolver(conflict.getNode());
    } else {
      operation = new ResolveConflictsOperation(Collections
          .singletonList(conflict.getLocation()), Depth.EMPTY,
          SVNConflictChoice.MERGED, resolver.context.getWorkingCopy());
    }

    CommandExecution.execute(resolver.context, operation,
        ResolveConflictsOperation.getTitle());
  }
}
