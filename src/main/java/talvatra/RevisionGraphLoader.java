/*
 * Background SVN task started by RevisionGraphCommand. It resolves the working copy location and
 * repository root of the selection's single file, and builds a log context from the session and
 * workspace context. It then returns a RevisionGraphPresenter that opens the graph dialog.
 */
package talvatra;

import java.io.File;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;

class RevisionGraphLoader extends SvnTask {
	final StatusCache target;
	final CommandSession session;
	final Logger3 callback;
	final RevisionGraphCommand command;

	RevisionGraphLoader(RevisionGraphCommand command, SessionRepositoryProvider provider, DialogHost host, StatusCache target, CommandSession session, Logger3 callback) {
		super(provider, host);
		this.command = command;
		this.target = target;
		this.session = session;
		this.callback = callback;
	}

	@Override
	protected ResourceConsumer doRun(Repository repository, ProgressLog log, ApplyOptions options) throws SVNException {
		File file = target.getSingleFile();
		FixedUrlRevision revision = WorkingCopy.getLocation(file, repository);
		RepositoryUrl url;
		try {
			// If the repository root cannot be resolved, the error is shown and null is returned,
			// so no presenter runs; errors from getLocation propagate instead.
			url = WorkingCopy.requireRepositoryRoot(file, repository);
		} catch (SVNException e) {
			session.showError("Revision Graph", e, callback, session.getDialogHost());
			return null;
		}
		LogContext nodes = LogContext.createWithSource(session, command.context.getRepositoryProfile(), session, ChangeDetector.NONE, session.getLogHost(), session.createLogSettings(session), session.getDialogFactory(), command.context.getContextProvider(), session, command.context.getTextPanelFactory());
		// Whether the selection holds only directories becomes the presenter's direction flag.
		boolean onlyDirectories = target.hasOnlyDirectories();
		List list = target.mapPaths(session.getPathMapper());
		return new RevisionGraphPresenter(this, onlyDirectories, revision, nodes, url, list);
	}
}
