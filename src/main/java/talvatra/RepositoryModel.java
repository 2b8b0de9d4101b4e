/*
 * Model behind a project window: it reports the project name, the tree's attribute columns and the
 * license, and it builds the window title from the project name, the selection's layout location
 * and the product name. Selection and change events are posted as runnables to the SWT thread.
 * Those runnables update the tree view and notify the registered command handlers. Handlers are
 * added and removed on the SWT thread only. The constructor registers a session listener with the
 * project list, and dispose removes it.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.jetbrains.annotations.Nullable;

final class RepositoryModel implements ProjectViewModel, ChangeCallback {

	final ProjectFrame registry;
	private final ProjectProvider session;
	final StatusTreeBrowser repository;
	final ChangesView connection;
	final ChangesPanel eventBus;
	private final ProjectList subscriptions;
	private final LayoutRegistry pathResolver;
	private final ProjectListener sessionListener;
	private final License node;
	final ViewContext selectionModel;
	/**
	 * Changed only on the SWT thread. Notifiers iterate over a copy, so a handler may add or
	 * remove handlers during notification.
	 */
	final List listeners = new ArrayList<CommandHandler>();
	/**
	 * Last snapshot accepted by SelectionNotifier, or null after a null selection. computeTitle
	 * reads it.
	 */
	ProjectWorkingCopies selection;

	public RepositoryModel(ProjectFrame registry,
						   ProjectProvider session,
						   StatusTreeBrowser repository,
						   ChangesView connection,
						   ChangesPanel eventBus,
						   LayoutRegistry pathResolver,
						   ProjectList subscriptions, License node, ViewContext selectionModel) {

		if(pathResolver == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}

		if(node == null) {
			throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
		}

		this.registry = registry;
		this.session = session;
		this.repository = repository;
		this.connection = connection;
		this.eventBus = eventBus;
		this.subscriptions = subscriptions;
		this.pathResolver = pathResolver;
		this.node = node;
		this.selectionModel = selectionModel;

		// The handler refreshes the title, and the tree rows too when the current project changes.
		// It stays registered until dispose.
		sessionListener = new SessionEventHandler(this, session, repository);
		subscriptions.addListener(sessionListener);
	}

	public String getLabel() {
		final WorkingCopyProject project;

		project = session.getProject();

		return (project != null ? project.getName() : null);
	}

	public PropertyFilter getItems() {

		// Runs the loader on the SWT thread and returns its result. While the tree is loading, the
		// result is an empty filter.
		return (PropertyFilter)SwtThreads.callInSwtThreadNotNull(new SnapshotLoader(this));
	}

	public void setSelection(final ProjectWorkingCopies snapshot) {
		// The title is built from the stored selection at this point. A non-null snapshot is
		// stored only later by SelectionNotifier on the SWT thread.
		refreshTitle();
		if(snapshot == null) {
			selection = null;
			return;
		}
		// The notifier drops the snapshot if the tree is loading or the view context's selection
		// source is no longer this snapshot.
		SwtThreads.runInSwtThread(new SelectionNotifier(this, snapshot));
	}

	public void fireChange(final ProjectWorkingCopies snapshot, final RefreshReason releaseEvent) {
		// ChangeNotifier decides from the reason whether the tree is cleared, refreshed or left
		// alone before the handlers are told.
		SwtThreads.runInSwtThread(new ChangeNotifier(this, releaseEvent, snapshot));
	}

	public DatedLicense getNode() {
		return node;
	}

	public void onItemAdded(final CommandHandler subscription) {
		SwtThreads.assertSwtThread();
		listeners.add(subscription);
	}

	public void onItemRemoved(final CommandHandler subscription) {
		SwtThreads.assertSwtThread();
		listeners.remove(subscription);
	}

	public void dispose() {
		subscriptions.removeListener(sessionListener);
	}

	//
	// Helper methods
	//

	public void refreshTitle() {
		final WorkingCopyProject project;
		final StringBuilder builder;
		project = session.getProject();
		builder = new StringBuilder();
		// For project P on a non-trunk location L, the title reads "P - L - " plus the product
		// name. With no location it reads "P - " plus the product name, and with no project only
		// the product name.
		if(project != null) {
			builder.append(project.getName());
			builder.append(" - ");
			final String selectionPath = computeTitle();
			if(selectionPath != null) {
				builder.append(selectionPath);
				builder.append(" - ");
			}
		}
		builder.append(AppInfo.getProductName());
		SwtThreads.runNowOrAsync(new RepositoryWindowTitleUpdater(this, builder));
	}

	/** @return the layout location of the first selected entry, or null if there is none or it is the trunk. */
	@Nullable
	private String computeTitle() {
		if(selection == null) {
			return null;
		}
		final EntryList snapshot = selection.getEntryList();
		if(snapshot == null) {
			return null;
		}
		final List entries = snapshot.getEntries();
		if(entries.size() < 1) {
			return null;
		}
		final Iterator it = entries.iterator();
		// Only the first entry's root decides the location shown.
		final RepositoryUrl repositoryTarget = ((WorkingCopyModel)it.next()).getRootInfo();
		if(repositoryTarget == null) {
			return null;
		}
		final TagBranchLayout pathProvider = pathResolver.findLayout(repositoryTarget, true);
		if(pathProvider == null) {
			return null;
		}
		final LayoutPaths pathMatcher = pathProvider.getMatcher();
		if(pathMatcher == null) {
			return null;
		}
		final LayoutLocation location = pathMatcher.classify(repositoryTarget);
		// A trunk location gives null, so the title leaves the location out.
		if(location == null || location.getKind() == LayoutKind.TRUNK) {
			return null;
		}
		return LayoutLocation.describe(location);
	}

}
