/*
 * Holds what one command run needs to report events, and builds the SVNKit event handler chain for
 * that run. forward and report pass straight through to the EventReporter. The title is set by the
 * command and read back by CommandExecution after createCommand returns. createEventHandler builds
 * its chain in three parts: first a changelist handler, added only when a monitor exists; then an
 * EDT-wrapped composite of progress, status, configured handlers, the log dispatcher and any extra
 * listeners; and last an externals handler.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public final class CommandContext implements ResultSink {

	private final StatusResolver environment;
	private final SessionRepositoryProvider provider;
	private final ProgressMonitor monitor;
	private final EventReporter reporter;
	private final List handlers;

	private String title;

	/**
	 * With no provider and no monitor, createEventHandler on this context never adds the
	 * ChangelistStore handler.
	 */
	public static CommandContext createSimple(StatusResolver environment, EventReporter handler) {
		return new CommandContext(environment, null, null, handler, Collections.emptyList());
	}

	public static CommandContext create(StatusResolver environment, SessionRepositoryProvider provider, ProgressMonitor monitor, EventReporter handler, List listeners) {
		return new CommandContext(environment, provider, monitor, handler, listeners);
	}

	/**
	 * environment, reporter and handlers must be non-null. provider and monitor may be null.
	 */
	private CommandContext(StatusResolver environment, SessionRepositoryProvider provider, ProgressMonitor monitor, EventReporter reporter, List handlers) {
		if (environment == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (reporter == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (handlers == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		this.environment = environment;
		this.provider = provider;
		this.monitor = monitor;
		this.reporter = reporter;
		this.handlers = handlers;
	}

	public void forward(ChangeEvent event) {
		this.reporter.publish(event);
	}

	public void report(EventKind kind, ChangePath path, String text, EventSeverity severity) {
		this.reporter.report(kind, path, text, severity);
	}

	public void setTitle(String title) {
		this.title = title;
	}

    /**
     * Inner listeners run in this order: progress adapter, status reporter, the context's
     * handlers, the shared LogDispatcher, then the non-null entries of handlerList. Null entries
     * in handlerList are skipped.
     */
    public ISVNEventHandler createEventHandler(ProgressLog log, ApplyOptions preconditions, SvnEventProgressListener ... handlerList) {
		List handlers = new ArrayList();
		if (monitor != null) {
			handlers.add(ChangelistStore.createEventHandler(monitor, environment, provider));
		}
		final SvnEventListener statusReporter = new SvnEventListener(reporter, environment);
		SvnProgressAdapter progressAdapter = new SvnProgressAdapter(log, preconditions);
		if (preconditions != null) {
			Preconditions.require(preconditions, true);
		}
		List svnHandlers = new ArrayList();
		svnHandlers.add(progressAdapter);
		svnHandlers.add(statusReporter);
		svnHandlers.addAll(this.handlers);
		svnHandlers.add(LogDispatcher.getInstance());
		for (int i = 0; i < handlerList.length; i++) {
			SvnEventProgressListener listener = handlerList[i];
			if (listener != null) {
				svnHandlers.add(listener);
			}
		};
		handlers.add(new EdtEventHandler(new CompositeEventSink(svnHandlers)));
		handlers.add(new ExternalsUpdateHandler());
		return new CompositeEventHandler(handlers);
	}

	public String getTitle() {
		return title;
	}
}
