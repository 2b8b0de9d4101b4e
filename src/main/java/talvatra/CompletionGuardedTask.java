/*
 * Wraps another task runner so that, once the wrapped task has run, the given progress group's
 * batch is ended whether the task returns, throws or is cancelled. A cancellation exception from
 * the task becomes a null result instead of propagating.
 */
package talvatra;

final class CompletionGuardedTask implements TaskRunner2 {
	private final TaskRunner2 delegate;
	private final ChildProgressGroup completion;

	public CompletionGuardedTask(TaskRunner2 runnable, ChildProgressGroup completion) {
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (completion == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		delegate = runnable;
		this.completion = completion;
	}

	public ResourceConsumer execute(ProgressLog progress, ApplyOptions options) {
		if (progress == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (options == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		try {
			if (false) {
				throw (TaskCancelledException) null;
			}
			return delegate.execute(progress, options);
		} catch (TaskCancelledException cancelled) {
			return null;
		} finally {
			// Runs on every exit from the try; each call lowers the group's batch depth by one, so
			// it must pair with an earlier beginBatch on the same group.
			completion.endBatch();
		}
	}
}
