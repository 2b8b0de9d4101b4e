package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Runs a task off the SWT thread for a wizard page. While it runs the page does not accept input
 * and the wizard shows the task's message; its result is then applied on the SWT thread.
 */
public class ProgressRunner {
	private final DialogContainer container;
	private final boolean cancellable;
	private final Logger4 executor;
	private boolean accepted = true;

	public ProgressRunner(@NotNull DialogContainer container, boolean cancellable, @NotNull Logger4 executor) {
		this.container = container;
		this.cancellable = cancellable;
		this.executor = executor;
	}

	public void run(final String title, String message, @NotNull final TaskRunner2 task) {
		SwtThreads.assertSwtThread();
		// Input is blocked before the task is handed off, so the page cannot change while it runs.
		setAccepted(false);
		container.setRunning(true, cancellable, title + " - " + message);
		executor.execute(new Runnable() {
			public void run() {
				ResourceConsumer result = null;
				try {
					// The task sees a cancel only as the dialog shell being disposed. Its progress
					// numbers are dropped.
					result = task.execute(new RunnerProgress(), new RunnerOptions());
				} finally {
					// In finally, so the page is released even when the task throws. applied is
					// then null and nothing is applied.
					final ResourceConsumer applied = result;
					SwtThreads.runInSwtThread(new Runnable() {
						public void run() {
							// Once the shell is disposed nothing is touched, not even close.
							if (container.getDialogShell().isDisposed())
								return;
							close();
							if (applied != null)
								applied.accept(container.getOwner());
						}
					});
				}
			}
		});
	}

	public void close() {
		container.setRunning(false, cancellable, null);
		setAccepted(true);
	}

	public final boolean isAccepted() {
		return accepted;
	}

	protected void onAcceptedChanged(boolean accepted) {
		container.updateButtons();
	}

	private void setAccepted(boolean accepted) {
		// onAcceptedChanged fires only on a real change.
		if (this.accepted == accepted)
			return;
		this.accepted = accepted;
		onAcceptedChanged(accepted);
	}

	private final class RunnerProgress implements ProgressLog {
		public void setProgress(long current, long total) {
		}

		public void setMessage(final String message) {
			SwtThreads.runInSwtThread(new Runnable() {
				public void run() {
					// Messages that arrive after close, when accepted is true again, are dropped.
					if (!container.getDialogShell().isDisposed() && !accepted)
						container.setRunning(true, cancellable, message);
				}
			});
		}
	}

	private final class RunnerOptions implements ApplyOptions {
		public boolean isCancelled() {
			return container.getDialogShell().isDisposed();
		}
	}
}
