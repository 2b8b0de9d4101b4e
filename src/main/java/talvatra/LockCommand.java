/*
 * Registers a "lock" command whose state depends on the cached status of the selected files. For
 * selections made up only of files, it asks for lock options in a LockDialog and then runs a
 * LockOperation with the chosen comment and flags.
 */
package talvatra;

import java.io.File;
import java.util.List;

public final class LockCommand implements ActionHandler
{

	public static void register(ShellCommandServer registry, WorkspaceContext context)
	{
		registry.registerCommand("lock", new LockCommand(context), MenuLabels.appendEllipsis("Lock"), "Lock");
	}

	final TextPanelFactory context;

	private LockCommand(WorkspaceContext context)
	{
		this.context = context.getTextPanelFactory();
	}

	public AutoRunMode getState(StatusCache status)
	{
		// An empty selection disables the command.
		if (status.getPaths().isEmpty())
		{
			return AutoRunMode.NO;
		}

		boolean allAreCopied = true;
		for (final File file : (List<File>) status.getPaths())
		{
			CachedFileState fileState = status.getFileState(file);
			// A single file outside the pending-lock and supported-kind sets disables the whole
			// command.
			if (!fileState.isInSets(LockOperation.pendingLocks, LockOperation.supportedKinds))
			{
				return AutoRunMode.NO;
			}

			// QUICK needs every file to be copied and not locally locked; for example, two
			// eligible files where one is not copied yield DEFAULT.
			allAreCopied &= fileState.isCopied() && (fileState.getPropertyInfo() == null || fileState.getPropertyInfo() != LockState.locallyLocked);
		}

		return allAreCopied ? AutoRunMode.QUICK : AutoRunMode.DEFAULT;
	}

	public void execute(StatusCache status, CommandSession request, CompletionListener listener, WorkingCopyProject ph, Logger3 logger)
	{
		if (!status.hasOnlyFiles())
		{
			return;
		}

		LockInfoProvider supplier = new LockInfoProvider(this, request);
		LockDialog dlg = (LockDialog) supplier.getHandle();

		// Without a dialog handle, nothing is locked.
		if (dlg == null)
		{
			return;
		}

		final String comment = dlg.getLockComment();
		final boolean stealLocks = dlg.isStealLocks();
		final boolean updateToHead = dlg.isUpdateToHead();

		request.execute(new LockOperation(status.forPaths(request.getStatusResolver()), comment, stealLocks, updateToHead, null, request.getStatusResolver()), ViewSpec.create("Lock", true));
	}
}
