/*
 * Queues runnables on a RunnableQueue and tracks task progress in a ChildProgressGroup, to which
 * progress hosts attach. Plain runnables are logged by name and then enqueued. Task runners are
 * also wrapped so that their completion and errors go to the group and to the error handler.
 */
package talvatra;

public final class RunnableManager implements RunnableContext {
	static final Logger3 LOG = LoggerFactory3.getLogger("su.runnableManager");
	private final ChildProgressGroup pending;
	private final RunnableQueue executor;
	private final TaskSource errorHandler;

	public static RunnableManager create(RunnableListener listener, TaskSource errorHandler) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (errorHandler == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		RunnableManager manager = new RunnableManager(listener, errorHandler);
		if (manager == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return manager;
	}

	public static RunnableManager create(TaskSource errorHandler) {
		if (errorHandler == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// This variant gives the queue no listener.
		RunnableManager manager = new RunnableManager((RunnableListener) null, errorHandler);
		if (manager == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return manager;
	}

	private RunnableManager(RunnableListener listener, TaskSource errorHandler) {
		this.pending = new ChildProgressGroup();
		this.errorHandler = errorHandler;
		this.executor = new RunnableQueue(listener);
	}

	public void schedule(Runnable runnable) {
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Each runnable is wrapped in a LoggedRunnable together with its described name and this
		// manager.
		String name = ControlNames.describe(runnable);
		LOG.debug("scheduled runnable " + name);
		this.executor.enqueue(new LoggedRunnable(this, name, runnable));
	}

	public void handle(TaskRunner2 task) {
		if (task == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// beginBatch is called before the task is scheduled. The task is guarded by the group, and
		// its result is dispatched to the group and the errorHandler.
		this.pending.beginBatch();
		this.schedule(new ResultDispatch(new CompletionGuardedTask(task, this.pending), this.pending, this.pending, this.errorHandler));
	}

	public void schedule(TaskRunner2 task) {
		// Behaves exactly like handle.
		handle(task);
	}

	public ProgressOperation startOperation(String title) {
		// Operations share the pending group, and the hosts added by addListener are children of
		// that group.
		return new ProgressOperation(title, this.pending);
	}

	public boolean isIdle() {
		return this.executor.isIdle();
	}

	public void addListener(ProgressHost host) {
		this.pending.addChild(host);
	}

	public void removeListener(ProgressHost host) {
		this.pending.removeChild(host);
	}

	public void shutdown() {
		// The queue is shut down before the group is disposed.
		this.executor.shutdown();
		this.pending.dispose();
	}
}
