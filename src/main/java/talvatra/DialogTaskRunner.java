package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.SwtThreads;

/**
 * Runs a dialog's tasks off the SWT thread, one at a time. While a task runs the dialog is busy and
 * shows the task's message; its result is then applied on the SWT thread. Once uninstalled, the
 * running task is cancelled and no result is applied.
 */
public class DialogTaskRunner {
	private final TreeParent parent;
	private final boolean cancellable;
	private final RunnableContext context;
	private boolean installed;
	/**
	 * Token of the task whose result may still be applied; null when none.
	 */
	private CancellableToken running;

	public DialogTaskRunner(@NotNull TreeParent parent, boolean cancellable, @NotNull RunnableContext context) {
		this.parent = parent;
		this.cancellable = cancellable;
		this.context = context;
	}

	public void install() {
		SwtThreads.assertSwtThread();
		installed = true;
	}

	public void uninstall() {
		SwtThreads.assertSwtThread();
		installed = false;
		// Cleared, so a late result of the cancelled task is dropped in finish.
		if (running != null) {
			running.cancel();
			running = null;
		}
	}

	/**
	 * A task started while another runs cancels the earlier one.
	 */
	public void run(@NotNull final String title, @Nullable String message, @NotNull final TaskRunner2 task, boolean busy) {
		SwtThreads.assertSwtThread();
		if (!installed) {
			return;
		}
		if (running != null) {
			running.cancel();
		}
		final CancellableToken token = CancellableToken.create(cancellable);
		running = token;
		if (busy) {
			// Shown as "title - message", or the title alone without a message.
			parent.setBusy(true, message != null ? title + " - " + message : title);
		}
		context.schedule(new Runnable() {
			public void run() {
				ResourceConsumer result = null;
				try {
					result = task.execute(new RunnerProgress(), token);
				} finally {
					final ResourceConsumer applied = result;
					SwtThreads.runInSwtThread(new Runnable() {
						public void run() {
							finish(token, applied);
						}
					});
				}
			}
		});
	}

	protected void setContentVisible(boolean visible) {
		// Busy is the inverse of visible content, so showing the content ends the busy state.
		parent.setBusy(!visible, null);
	}

	private void finish(CancellableToken token, ResourceConsumer result) {
		// Results of a replaced, cancelled or uninstalled task are dropped here.
		if (token != running) {
			return;
		}
		running = null;
		if (parent.getDialogShell().isDisposed()) {
			return;
		}
		// Reached also for tasks started with busy false, where it clears a busy state that was
		// never set.
		setContentVisible(true);
		if (result != null && !token.isCancelled()) {
			result.accept(parent.getOwner());
		}
	}

	private final class RunnerProgress implements ProgressLog {
		public void setProgress(long current, long total) {
		}

		public void setMessage(final String message) {
			SwtThreads.runInSwtThread(new Runnable() {
				public void run() {
					// Applies while any task runs, not only the one that sent the message.
					if (!parent.getDialogShell().isDisposed() && running != null) {
						parent.setBusy(true, message);
					}
				}
			});
		}
	}
}
