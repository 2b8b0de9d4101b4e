/*
 * On confirmation of the unlock dialog, unlocks the items of a list selection. The items are
 * converted by ModelUtils.getRevisions, and the break-locks choice is read from the dialog.
 */
package talvatra;

class UnlockDirectoryTask extends PrimaryChoiceListener {
	final UnlockHandler handler;
	final UnlockDialog dialog;
	final ListSelection selection;

	UnlockDirectoryTask(UnlockHandler handler, UnlockDialog dialog, ListSelection selection) {
		this.handler = handler;
		this.dialog = dialog;
		this.selection = selection;
	}

	@Override
	protected void onPrimary() {
		final boolean breakLocks = dialog.isBreakLocks();
		CommandExecution.execute(handler.context,
				new UnlockOperation(ModelUtils.getRevisions(selection.getItems()), breakLocks, handler.context.getStatusResolver()),
			ViewSpec.create("Unlock"));
	}
}
