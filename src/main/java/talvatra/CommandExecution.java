/*
 * Runs a CommandFactory's command as a background SvnTask and then passes the working-copy changes
 * it caused on to refresh. execute builds the task through create and submits it to the job
 * manager. If create returns null because the context is not ready, execute does nothing. doRun
 * puts a ChangeCollector on every cached model, so file changes seen during the command land in a
 * buffer. It then runs the command. In finally it removes those collectors, merges the buffer into
 * the command's ChangelistStore, drops working-copy database entries, hands the rest to the
 * refresh controller, reports finish and notifies listeners.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;

public final class CommandExecution extends SvnTask {

	private final StatusResolver environment;
	private final EventReporter reporter;
	private final List listeners;

	private final CommandFactory command;
	private final RefreshController workspace;
	private final Cache settings;

	public static void execute(WindowServiceContext ctx, CommandFactory command, ViewSpec spec) {
		CommandExecution operation = CommandExecution.create(ctx, command, spec);
		if (operation == null) {
			return;
		}
		RunnableManager session = ctx.getJobManager();
		session.submit(operation);
	}

	public static CommandExecution create(WindowServiceContext ctx, CommandFactory command, ViewSpec spec) {
		// The context's items are copied into a new list. That list becomes the listeners passed
		// to CommandContext and notified when the run ends.
		final List fileItems = new ArrayList();
		final List items = ctx.getItems();
		fileItems.addAll(items);
		if (!ctx.isReady()) {
			Log.d("Command environment not valid.");
			return null;
		}
		StatusResolver environment = ctx.getWorkingCopy();
		return new CommandExecution(command, environment, ctx.getProvider(), ctx.createView(spec), fileItems, ctx.getWindow(), ctx.getPreferences(), ctx.getCache());
	}

	private CommandExecution(CommandFactory command, StatusResolver environment, SessionRepositoryProvider client, EventReporter reporter, List listeners, DialogHost window, RefreshController cache, Cache memory) {
		super(client, window);
		if (environment == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (client == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (window == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		if (cache == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		if (memory == null) {
			throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
		}
		this.environment = environment;
		this.reporter = reporter;
		this.listeners = listeners;
		this.command = command;
		this.workspace = cache;
		this.settings = memory;
	}

	@Override
	protected ResourceConsumer doRun(Repository operations, ProgressLog monitor, ApplyOptions semantics) throws SVNException {
		monitor.reportProgress(0, 0);
		ChangelistStore changes = new ChangelistStore();
		final CommandContext commandContext = CommandContext.create(environment, getContext(), changes, reporter, listeners);
		// title stays "Interrupted" and completed stays false unless the command returns normally
		// or an SVNException replaces the title with a description. A runtime exception keeps both
		// defaults.
		String title = "Interrupted";
		boolean completed = false;
		// The same copied list is used both to install and to reset the collectors, so exactly the
		// models that got a listener are reset.
		final List models = new ArrayList(settings.getModels());
		final ChangelistStore buffer = new ChangelistStore();
		for (Iterator it = models.iterator(); it.hasNext();) {
			final WorkingCopyModel model = (WorkingCopyModel) it.next();
			workspace.setTopListener(model, new ChangeCollector(this, model, buffer));
		}
		try {
			ResourceConsumer sink = command.createCommand(operations, commandContext, changes, monitor, semantics);
			title = commandContext.getTitle();
			completed = true;
			return sink;
		} catch (SVNException e) {
			title = ErrorMessageFormatter.describe(e);
			handleError(e, getErrorHandler());
			return null;
		} finally {
			// The repository is closed before any change handling, even when the command threw.
			operations.close();
			// The snapshot is taken before the listeners are reset, and it is dispatched only at
			// the very end, after finish and listener notification, if it is non-null.
			ChangeBatch snapshot = workspace.getSnapshot();
			for (Iterator it = models.iterator(); it.hasNext();) {
				final WorkingCopyModel model = (WorkingCopyModel) it.next();
				workspace.resetTopListener(model);
			}
			// Uses the same lock as ChangeCollector.onChanges, so no collector can still be
			// writing while the buffer is merged.
			synchronized (buffer) {
				changes.mergeFrom(buffer);
			}
			final ChangelistStore clean = new ChangelistStore();
			final Set paths = changes.getPaths();
			for (Iterator pi = paths.iterator(); pi.hasNext();) {
				final RepositoryLocation path = (RepositoryLocation) pi.next();
				final List list = new ArrayList(changes.getChangelists(path));
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					PathWithDepth entry = (PathWithDepth) iterator.next();
					// An entry whose file path ends with WorkingCopy.WC_DB_PATH's path is removed
					// only from the copy placed in clean. changes keeps it, so OperationListeners
					// receive the unfiltered store.
					if (entry.getFile().getPath().endsWith(WorkingCopy.WC_DB_PATH.getPath())) {
						iterator.remove();
					}
				}
				clean.setChangelists(path, list);
			}
			try {
				workspace.handleChanges(clean, monitor);
			} finally {
				reporter.finish(title, completed);
				notifyListeners(changes, operations, monitor);
			}
			if (snapshot != null) {
				snapshot.dispatchAll();
			}
		}
	}

	/**
	 * Each item is cast to OperationListener, so every element of the listeners list must be one,
	 * or a ClassCastException ends the loop.
	 */
	private void notifyListeners(ChangelistStore context, CancelToken monitor, ProgressMessageListener log) {
		for (Iterator operationListenerIterator = listeners.iterator(); operationListenerIterator.hasNext(); ) {
			OperationListener listener = (OperationListener) operationListenerIterator.next();
			listener.onCompleted(context, monitor, log);
		};
	}
}
