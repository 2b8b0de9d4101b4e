package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

public final class AddActionProvider
implements ActionHandler {
	public static void register(final ShellCommandServer menuId) {
		menuId.registerCommand("add", new AddActionProvider(), UiStrings2.appendEllipsis("Add"), "Local");
	}

	/**
	 * QUICK only when every path is plainly not versioned; NO when any path cannot be added or
	 * nothing is selected.
	 */
	public AutoRunMode getState(final StatusCache cache) {
		if (cache.getPaths().isEmpty()) {
			return AutoRunMode.NO;
		}

		boolean canOnlyApplyQuickly = true;

		for (final Iterator i = cache.getPaths().iterator(); i.hasNext();) {
			final CachedFileState state = cache.getFileState((File) i.next());

			if (!state.isInSets(AddOperation.addKinds, AddOperation.recursiveKinds)) {
				return AutoRunMode.NO;
			}

			canOnlyApplyQuickly &= state
					.isInSets(Collections.emptySet(), Collections.singleton(EntryStatusKind.notVersioned));
		}

		return canOnlyApplyQuickly ? AutoRunMode.QUICK : AutoRunMode.DEFAULT;
	}

	public void execute(final StatusCache cache, final CommandSession commandSession, final CompletionListener completionListener, final WorkingCopyProject project, final Logger3 logger) {
		Depth depth = Depth.INFINITY;

		// The depth question is asked only when hasOnlyDirectories is true; otherwise
		// depth stays infinite and the listener is told the command has finished.
		if (cache.hasOnlyDirectories()) {
			final DialogHost dialogHost = commandSession.getDialogHost();

			final int dialogResultCode = new AddDepthQuery(this, dialogHost).getResultCode();
			// -1 means the dialog was cancelled; NO is the result code of the recursive choice, and
			// any other code adds with empty depth.
			if (dialogResultCode == -1) {
				return;
			} else {
				depth = dialogResultCode == ConfirmChoiceListener.NO ? Depth.INFINITY : Depth.EMPTY;
			}
		} else {
			completionListener.complete();
		}

		final CommandFactory normalAddCommand = new AddOperation(cache.forPaths(commandSession.getStatusResolver()), depth);

		commandSession.execute(normalAddCommand, ViewSpec.create("Add", true));
	}

	private AddActionProvider() {}
}
