/*
 * On ConflictResolveDialog's primary choice, resolves the chosen node with the depth and content
 * choice the dialog captured when it closed.
 */
package talvatra;

import java.util.Collections;

import org.tmatesoft.svn.core.wc.SVNConflictChoice;

class MergeAllAction extends PrimaryChoiceListener {
  final ConflictResolveDialog dialog;
  final DirectoryNodeStatus conflict;
  final ConflictResolutionHandler resolver;

  MergeAllAction(final ConflictResolutionHandler resolver, final ConflictResolveDialog dialog, final DirectoryNodeStatus conflict) {
    this.resolver = resolver;
    this.dialog = dialog;
    this.conflict = conflict;
  }

  @Override
  protected void onPrimary() {
    // Both values stay null unless the dialog's cancel2 has already run.
    Depth depth = dialog.getChosenDepth();
    SVNConflictChoice choice = dialog.getChoice();

    CommandExecution.execute(resolver.context, new ResolveConflictsOperation(
        Collections.singletonList(conflict.getNode()), depth, choice, resolver.context.getWorkingCopy()),
        ResolveConflictsOperation.getTitle());
  }
}
