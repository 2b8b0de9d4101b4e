package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Task;

/**
 * Runs the requests of a view on its background task with the view's progress and cancel handle,
 * and hands their results to the view's result source.
 */
final class RequestHandlerViewModel implements RequestHandler {
	private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.request");

	private final ProgressLog progress;
	private final ApplyOptions options;
	private final Task task;
	private final TaskSource results;

	RequestHandlerViewModel(@NotNull ProgressLog progress, @NotNull ApplyOptions options, @NotNull Task task, @NotNull TaskSource results) {
		this.progress = progress;
		this.options = options;
		this.task = task;
		this.results = results;
	}

	public void handle(@NotNull final TaskRunner2 request) {
		task.execute(new Runnable() {
			public void run() {
				final ResourceConsumer result;
				try {
					// Runs inside the Runnable given to the task, not on the caller's stack, so
					// exceptions never reach handle's caller.
					result = request.execute(progress, options);
				}
				catch (RuntimeException e) {
					LOG.error("request failed", e);
					return;
				}
				// A null result means there is nothing to apply.
				if (result != null) {
					results.submit(result);
				}
			}
		});
	}

	public boolean isIdle() {
		return task.isIdle();
	}
}
