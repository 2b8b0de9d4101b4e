/*
 * Supplies the unlock dialog to BlockingResultTask, built on the command session's dialog host.
 * UnlockCommand gets it through getHandle.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class UnlockDialogFactory extends BlockingResultTask {
	final UnlockCommand command;
	final CommandSession context;

	UnlockDialogFactory(UnlockCommand command, CommandSession context) {
		this.command = command;
		this.context = context;
	}

	@Override
	@NotNull
	protected UnlockDialog createHandle() {
		return new UnlockDialog(context.getDialogHost());
	}
}
