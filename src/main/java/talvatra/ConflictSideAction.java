/*
 * On the primary choice, runs UnversionedConvertAction for the right option, or MarkCopiedAction
 * for the left one, on the nested root's node, using the fix name as view title.
 */
package talvatra;

class ConflictSideAction extends PrimaryChoiceListener {
  final ConflictSideDialog dialog;
  final DirectoryNodeStatus conflict;
  final ConflictResolver resolver;

  ConflictSideAction(final ConflictResolver resolver, final ConflictSideDialog dialog, final DirectoryNodeStatus conflict) {
    this.resolver = resolver;
    this.dialog = dialog;
    this.conflict = conflict;
  }

  @Override
  protected void onPrimary() {
    CommandFactory operation;
    if (dialog.isRightSelected()) {
      operation = new UnversionedConvertAction(conflict.getNode());
    } else {
      // The dialog's radio group is expected to leave exactly one option selected.
      Diagnostics.assertTrue(dialog.isLeftSelected());
      operation = new MarkCopiedAction(conflict.getNode());
    }

    CommandExecution.execute(resolver.conflictContext, operation,
        ViewSpec.create(FixStrings.getName()));
  }
}
