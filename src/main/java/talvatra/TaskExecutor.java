package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.SwtThreads;
import com.miratra.q.core.log.util.QGlobalExceptionHandler;

/**
 * Runs the application's background work and ends the application: created once, on the SWT
 * thread, for the display. Windows register here while they are open.
 */
public final class TaskExecutor implements Logger4 {
	private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.runnable");

	private final ActionHandler actionHandler;
	private final Display display;
	private final ExecutorService background;
	private final List nodes = new ArrayList();
	private boolean exitOnLastWindowClosed = true;
	private boolean shutDown;
	private boolean closing;

	public TaskExecutor(ActionHandler actionHandler, Display display) {
		this.actionHandler = actionHandler;
		this.display = display;
		// Background threads are daemons named background-1, background-2 and so on, so they never
		// keep the process alive.
		this.background = Executors.newCachedThreadPool(new BackgroundThreads());
		display.addFilter(SWT.Dispose, new ShellDisposeFilter());
		display.addListener(SWT.Dispose, new DisplayDisposeListener());
	}

	public Display getDisplay() {
		return display;
	}

	/**
	 * Runs the task on a background thread; after shutdown, tasks are ignored.
	 */
	public void execute(Runnable task) {
		synchronized (this) {
			if (shutDown) {
				LOG.warn("Executor is shut down, task ignored: " + task);
				return;
			}
		}
		// A task's Throwable is reported, not lost inside the pool.
		background.execute(new ReportingTask(task));
	}

	public synchronized void register(Object window) {
		// A window registered twice is kept once.
		if (!nodes.contains(window)) {
			nodes.add(window);
		}
	}

	public synchronized void unregister(Object window) {
		nodes.remove(window);
	}

	public synchronized List getNodes() {
		// A copy is returned so callers can iterate without holding the lock.
		return new ArrayList(nodes);
	}

	public List getList() {
		return getNodes();
	}

	public synchronized void setExitOnLastWindowClosed(boolean exitOnLastWindowClosed) {
		this.exitOnLastWindowClosed = exitOnLastWindowClosed;
	}

	public void exit() {
		shutdown();
	}

	/**
	 * Asks every open window to close; each may refuse. Once all are closed, background work
	 * stops and the display is disposed, which ends the event loop.
	 */
	public void shutdown() {
		SwtThreads.runNowOrAsync(new Runnable() {
			public void run() {
				// The closing flag keeps the dispose filter from starting a nested shutdown while
				// windows are being closed.
				if (display.isDisposed() || closing) {
					return;
				}
				closing = true;
				try {
					Shell[] shells = display.getShells();
					for (int i = 0; i < shells.length; i++) {
						// Only top-level shells are closed; child shells go with their parent.
						if (!shells[i].isDisposed() && shells[i].getParent() == null) {
							shells[i].close();
						}
					}
				} finally {
					closing = false;
				}
				// A window that refused to close stops the shutdown; background work goes on.
				if (hasOpenWindow(null)) {
					return;
				}
				synchronized (TaskExecutor.this) {
					shutDown = true;
				}
				background.shutdown();
				display.dispose();
			}
		});
	}

	private boolean hasOpenWindow(Shell disposed) {
		Shell[] shells = display.getShells();
		for (int i = 0; i < shells.length; i++) {
			if (shells[i] != disposed && !shells[i].isDisposed() && shells[i].getParent() == null) {
				return true;
			}
		}
		return false;
	}

	private final class ShellDisposeFilter implements Listener {
		public void handleEvent(Event event) {
			if (!(event.widget instanceof Shell) || ((Shell) event.widget).getParent() != null) {
				return;
			}
			synchronized (TaskExecutor.this) {
				if (!exitOnLastWindowClosed || shutDown) {
					return;
				}
			}
			if (closing) {
				return;
			}
			// The filter runs while the disposed shell is still listed, so that shell is excluded
			// explicitly.
			if (!hasOpenWindow((Shell) event.widget)) {
				shutdown();
			}
		}
	}

	/**
	 * The display ends with the program: the windows it disposes then end nothing more.
	 */
	private final class DisplayDisposeListener implements Listener {
		public void handleEvent(Event event) {
			synchronized (TaskExecutor.this) {
				shutDown = true;
			}
		}
	}

		private static final class BackgroundThreads implements ThreadFactory {
		private final AtomicInteger count = new AtomicInteger();

		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "background-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}
	}

	private static final class ReportingTask implements Runnable {
		private final Runnable task;

		ReportingTask(Runnable task) {
			this.task = task;
		}

		public void run() {
			try {
				task.run();
			} catch (Throwable e) {
				QGlobalExceptionHandler.reportException(e);
			}
		}
	}
}
