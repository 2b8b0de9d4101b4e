/*
 * On ConflictFileChoiceDialog's primary choice, resolves every file in the stored list with the
 * single choice the dialog recorded when it closed.
 */
package talvatra;

class TextConflictMergeAction extends PrimaryChoiceListener {
  final ListSelection conflictSet;
  final ConflictFileChoiceDialog dialog;
  final ConflictResolutionHandler resolver;

  TextConflictMergeAction(final ConflictResolutionHandler resolver, final ListSelection conflictSet, final ConflictFileChoiceDialog dialog) {
    this.resolver = resolver;
    this.conflictSet = conflictSet;
    this.dialog = dialog;
  }

  @Override
  protected void onPrimary() {
    resolver.resolveWithChoice(conflictSet, dialog.getChoice());
  }
}
