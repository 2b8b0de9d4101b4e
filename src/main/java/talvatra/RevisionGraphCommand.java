/*
 * Shell command that opens the revision graph for a single selected path. register adds it only
 * when the workspace features are enabled. getState decides whether the command applies to the
 * current selection, and execute queues a RevisionGraphLoader on the session's task queue.
 */
package talvatra;

import java.io.File;
import java.util.List;

public final class RevisionGraphCommand implements ActionHandler {


	final WorkspaceContext context;

	public static void register(ShellCommandServer arg1, WorkspaceContext context) {
		if (!context.getFeatures().isEnabled()) {
			return;
		}
		arg1.registerCommand("revision-graph", new RevisionGraphCommand(context), UiStrings2.appendEllipsis("Revision Graph"), "Query");
	}

	private RevisionGraphCommand(WorkspaceContext context) {
		this.context = context;
	}

	@Override
	public AutoRunMode getState(StatusCache status) {
		// Returns NO for an empty selection, for one without a single file, or when any path fails
		// the isInSets check against both property filters; otherwise returns DEFAULT.
		if (status.getPaths().isEmpty()) {
			return AutoRunMode.NO;
		}
		if (status.getSingleFile() == null) {
			return AutoRunMode.NO;
		}
        for (File file : (List<File>) status.getPaths()) {
            if (!status.getFileState(file).isInSets(RevisionGraphTask.defaultPropertiesFilter, RevisionGraphTask.allPropertiesFilter)) {
                return AutoRunMode.NO;
            }
        }
		return AutoRunMode.DEFAULT;
	}

	@Override
	public void execute(StatusCache status, CommandSession session, CompletionListener completionListener, WorkingCopyProject project, Logger3 logger) {
		session.getTaskQueue().schedule(new RevisionGraphLoader(this, session.getRepositoryProvider(), session.getDialogHost(), status, session, logger));
	}
}
