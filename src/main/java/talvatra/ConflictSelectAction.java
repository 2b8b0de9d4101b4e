/*
 * On TextConflictDialog's primary choice, passes the stored list and the dialog's choice to
 * ConflictResolutionHandler.resolveWithChoice.
 */
package talvatra;

class ConflictSelectAction extends PrimaryChoiceListener {
  final ListSelection conflictSet;
  final TextConflictDialog dialog;
  final ConflictResolutionHandler resolver;

  ConflictSelectAction(final ConflictResolutionHandler resolver, final ListSelection conflictSet, final TextConflictDialog dialog) {
    this.resolver = resolver;
    this.conflictSet = conflictSet;
    this.dialog = dialog;
  }

  @Override
  protected void onPrimary() {
    resolver.resolveWithChoice(conflictSet, dialog.getChoice());
  }
}
