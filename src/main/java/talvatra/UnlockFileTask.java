/*
 * On confirmation of the unlock dialog, unlocks the status node of the single selected item and
 * passes the dialog's break-locks choice to UnlockOperation.
 */
package talvatra;

import java.util.Collections;

class UnlockFileTask extends PrimaryChoiceListener {
	final UnlockHandler handler;
	final UnlockDialog dialog;
	final ItemSelection file;

	UnlockFileTask(UnlockHandler handler, UnlockDialog dialog, ItemSelection file) {
		this.handler = handler;
		this.dialog = dialog;
		this.file = file;
	}

	@Override
	protected void onPrimary() {
		final boolean breakLocks = dialog.isBreakLocks();
		CommandExecution.execute(handler.context, new UnlockOperation(Collections.singletonList(file.getSingle().getStatusNode()),
			breakLocks, handler.context.getStatusResolver()), ViewSpec.create("Unlock"));
	}
}
