package talvatra;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * Collects what a running command reports: its events, its messages, its title and the SVNKit
 * event handler that feeds them.
 * <p>
 * Each of these is known under several names: each name forwards to the next one of its group, so
 * an implementation overrides one name of each group and every name reaches it.
 */
public interface ResultSink {

	/**
	 * The only abstract method; every handler name below returns whatever this creates.
	 */
	ISVNEventHandler createEventHandler(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners);

	default ISVNEventHandler createHandler(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
		return createEventHandler(log, options, listeners);
	}

	default ISVNEventHandler handlerFor(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
		return createEventHandler(log, options, listeners);
	}

	default ISVNEventHandler createProgressSink(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
		return createEventHandler(log, options, listeners);
	}

	default ISVNEventHandler createOptions(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
		return createEventHandler(log, options, listeners);
	}

	default ISVNEventHandler createSvnOptions(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
		return createEventHandler(log, options, listeners);
	}

	default ISVNEventHandler forOptions(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
		return createEventHandler(log, options, listeners);
	}

	default ISVNEventHandler createCancelToken(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
		return createEventHandler(log, options, listeners);
	}

	default ISVNEventHandler createContext(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
		return createEventHandler(log, options, listeners);
	}

	default ISVNEventHandler createSink(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
		return createEventHandler(log, options, listeners);
	}

	default ISVNEventHandler createSession(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
		return createEventHandler(log, options, listeners);
	}

	default ISVNEventHandler createTarget(ProgressLog log, ApplyOptions options, SvnEventProgressListener... listeners) {
		return createEventHandler(log, options, listeners);
	}

	/**
	 * forward, handleDialog and reportEvent call each other in a ring. Overriding any one of them
	 * ends the ring for all three.
	 */
	default void forward(ChangeEvent event) {
		handleDialog(event);
	}

	default void handleDialog(ChangeEvent event) {
		reportEvent(event);
	}

	default void reportEvent(ChangeEvent event) {
		forward(event);
	}

	/**
	 * These four overloads form a ring too: report, handleEvent, reportMessage, addMessage, then
	 * report again. One of them must be overridden.
	 */
	default void report(EventKind kind, ChangePath path, String text, EventSeverity severity) {
		handleEvent(kind, path, text, severity);
	}

	default void handleEvent(EventKind kind, ChangePath path, String text, EventSeverity severity) {
		reportMessage(kind, path, text, severity);
	}

	default void reportMessage(EventKind kind, ChangePath path, String text, EventSeverity severity) {
		addMessage(kind, path, text, severity);
	}

	default void addMessage(EventKind kind, ChangePath path, String text, EventSeverity severity) {
		report(kind, path, text, severity);
	}

	/**
	 * The title ring is setTitle, handleMessage, report, addMessage, addResult, then setTitle
	 * again. Overriding one name ends it.
	 */
	default void setTitle(String title) {
		handleMessage(title);
	}

	default void handleMessage(String title) {
		report(title);
	}

	default void report(String title) {
		addMessage(title);
	}

	default void addMessage(String title) {
		addResult(title);
	}

	default void addResult(String title) {
		setTitle(title);
	}
}
