/*
 * Scans a project's working-copy roots against the repository as a background SVN task.
 * scheduleForFile adds a file to the project's roots and queues a task, and create gathers the
 * task's parts from a project provider and view context. doRun scans the roots and upgrades any
 * working copies the scan lists for upgrade. It then stores the roots on the project, finishes the
 * working-copy set and reports each changed root to the listener.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;

public final class ScanTask extends SvnTask {
	private final ProjectWorkingCopies root;
	private final RootList paths;
	private final WorkingCopyProject settings;
	private final FileEventListener listener;
	private final RunnerFactory scanner;

	public static SvnTask create(RootList paths, ProjectProvider provider, FileEventListener listener, ViewContext viewContext, RunnerFactory scanner) {
		WorkingCopyProject projectRoots = provider.getProject();
		SessionRepositoryProvider repositoryProvider = viewContext.getRepositoryProvider();
		ProjectWorkingCopies root = viewContext.getSelectionEvent();
		return new ScanTask(paths, repositoryProvider, root, projectRoots, listener, scanner, viewContext.getDialogHost());
	}

	public static void scheduleForFile(File path, WorkingCopyProject project, ProjectProvider projectProvider, FileEventListener dispatcher, ViewContext viewContext, RunnerFactory scanner) {
		// A copy, so the project's current root list is not changed in place; the path is added
		// only if absent, so scheduling the same file twice adds it once.
		List rootsList = new ArrayList(project.getRoots().getFiles());
		if (!rootsList.contains(path)) {
			rootsList.add(path);
		}
		RootList roots = new RootList(rootsList);
		// Roots are stored before the task is queued, and doRun stores the same list again after
		// its scan.
		project.setRoots(roots);
		SvnTask task = create(roots, projectProvider, dispatcher, viewContext, scanner);
		viewContext.getJobQueue().schedule(task);
	}

	private ScanTask(RootList paths, SessionRepositoryProvider repositoryProvider, ProjectWorkingCopies root, WorkingCopyProject project, FileEventListener dispatcher, RunnerFactory scanner, DialogHost dialogHost) {
		super(repositoryProvider, dialogHost);
		if (repositoryProvider == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (dialogHost == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		this.root = root;
		this.paths = paths;
		settings = project;
		listener = dispatcher;
		this.scanner = scanner;
	}

	@Override
	protected ResourceConsumer doRun(Repository repository, ProgressLog output, ApplyOptions options) throws SVNException {
		LocationSet changes = new LocationSet();
		List filesToUpgrade = new ArrayList();
		List serverRoots = new ArrayList();
		// The scan fills three lists passed in empty: changed locations, working copies to
		// upgrade, and server roots, which are only logged below.
		root.scan(paths, repository, changes, filesToUpgrade, serverRoots);
		for (String serverRoot : (List<String>) serverRoots) {
			LOG.info(serverRoot);
		}
		if (filesToUpgrade.size() > 0) {
			// The same changes set is passed to the upgrade, so whatever it records there also
			// reaches the listener below.
			ProjectOpener.upgradeWorkingCopies(filesToUpgrade, root, scanner, repository, changes, output, getErrorHandler());
		}
		settings.setRoots(paths);
		root.finish();
		// The listener gets the changes from the scan and any upgrade, one event per root.
		for (RepositoryLocation changedRoot : (Set<RepositoryLocation>) changes.getRoots()) {
			FileEvent event = new FileEvent();
			event.setLocation(changedRoot);
			listener.onAdd(event);
		}
		// No result to hand back; the outcome reaches callers only through the listener events.
		return null;
	}
}
