package talvatra;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;

/**
 * Runs its tasks one at a time, in the order they were queued, on a thread of its own that is
 * started with the first task and ends when the queue runs empty or is disposed.
 */
public final class TaskQueue implements Logger4 {

	private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.runnable");

	private final ThreadGroup group;
	private final String name;
	private final LinkedList tasks = new LinkedList();
	private Thread worker;
	private boolean running;
	private boolean disposed;
	private Runnable idleListener;

	public TaskQueue(ThreadGroup group, String name) {
		this.group = group;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public synchronized void execute(Runnable task) {
		if (disposed) {
			LOG.warn("Queue " + name + " is disposed, task ignored: " + task);
			return;
		}
		tasks.addLast(task);
		// A thread is started only when none is running; next clears the worker under the same
		// lock, so a task queued after the queue ran empty gets a new thread.
		if (worker == null) {
			worker = new Thread(group, new QueueWorker(), name);
			worker.setDaemon(true);
			worker.start();
		}
	}

	public synchronized List getTasks() {
		return new ArrayList(tasks);
	}

	public synchronized boolean remove(Runnable task) {
		return tasks.remove(task);
	}

	public synchronized boolean isIdle() {
		// Idle means nothing is queued and no task is running.
		return tasks.isEmpty() && !running;
	}

	/**
	 * Runs on the queue's thread each time the queue has run empty.
	 */
	public synchronized void setIdleListener(Runnable listener) {
		idleListener = listener;
	}

	/**
	 * Drops the tasks not started yet; the running one ends normally.
	 */
	public synchronized void dispose() {
		// A disposed queue ignores later tasks and is never reopened.
		disposed = true;
		tasks.clear();
	}

	private synchronized Runnable next() {
		running = false;
		if (tasks.isEmpty()) {
			worker = null;
			return null;
		}
		// The running flag keeps isIdle false while the task taken here runs.
		running = true;
		return (Runnable) tasks.removeFirst();
	}

	private final class QueueWorker implements Runnable {
		public void run() {
			for (Runnable task = next(); task != null; task = next()) {
				try {
					task.run();
				} catch (Throwable e) {
					QGlobalExceptionHandler.reportException(e);
				}
			}
			final Runnable listener;
			synchronized (TaskQueue.this) {
				listener = idleListener;
			}
			// The listener runs outside the lock, so a new worker may already have started by
			// then.
			if (listener != null) {
				listener.run();
			}
		}
	}
}
