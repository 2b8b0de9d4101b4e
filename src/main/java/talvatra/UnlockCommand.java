/*
 * Shell command "unlock" that asks for the break-locks choice and runs UnlockOperation on the
 * mapped paths. getState offers automatic running only when every path is in a locked status and
 * has an unlockable kind.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;

public final class UnlockCommand implements ActionHandler {
	public static void register(ShellCommandServer registry) {
		registry.registerCommand("unlock", new UnlockCommand(), UiStrings2.appendEllipsis("Unlock"), "Lock");
	}

	private UnlockCommand() {
	}

	public AutoRunMode getState(StatusCache status) {
		// An empty path set also gives NO.
		if (status.getPaths().isEmpty()) {
			return AutoRunMode.NO;
		}

		for (Iterator iterator = status.getPaths().iterator(); iterator.hasNext();) {
			final File file = (File)iterator.next();
			if (!status.getFileState(file).isInSets(UnlockOperation.lockedStatuses, UnlockOperation.unlockableKinds)) {
				return AutoRunMode.NO;
			}
		}

		return AutoRunMode.DEFAULT;
	}

	public void execute(StatusCache status, CommandSession context, CompletionListener listener, WorkingCopyProject project, Logger3 log) {
		final UnlockDialog dialog = (UnlockDialog)new UnlockDialogFactory(this, context).getHandle();
		// With no dialog handle, nothing is run.
		if (dialog == null) {
			return;
		}

		final boolean breakLocks = dialog.isBreakLocks();

		context.execute(new UnlockOperation(
			status.mapPaths(context.getStatusResolver()), breakLocks, context.getStatusResolver()),
			ViewSpec.create("Unlock", true));
	}
}
