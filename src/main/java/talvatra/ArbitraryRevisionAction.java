/*
 * Runs when the compare-with-revision dialog is confirmed with its primary choice. It builds a
 * CompareWithRevisionCommand from the values the dialog captured and the owning task's shared
 * fields, then executes it through the context's command invoker.
 */
package talvatra;

class ArbitraryRevisionAction extends PrimaryChoiceListener {
  final FileEntryStatus entry;
  final CompareWithRevisionDialog dialog;
  final ArbitraryRevisionTask owner;

  ArbitraryRevisionAction(ArbitraryRevisionTask owner, FileEntryStatus entry, CompareWithRevisionDialog dialog) {
    this.owner = owner;
    this.entry = entry;
    this.dialog = dialog;
  }

  @Override
  protected void onPrimary() {
    final CompareWithRevisionCommand action = CompareWithRevisionCommand.create(entry.getNode(), owner.branchProvider, dialog.isModified(),
        dialog.getResolvedRevision(), dialog.getSelectedRevision(), owner.listener,
        owner.contextProvider, new LayoutLabelFinder(owner.context), owner.context,
        owner.settings, false);
    owner.context.getCommandInvoker().execute(CommandWrapper.create(owner.context, action));
  }
}
