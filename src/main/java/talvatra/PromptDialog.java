package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.WidgetUtils;

/**
 * Runs a task off the SWT thread behind a modal wait prompt over the host's shell; the prompt may
 * offer Cancel. The task's result goes to the task source.
 */
public final class PromptDialog extends ProgressTask {
	private final DialogHost host;
	private final String title;
	private final boolean cancellable;
	private final PromptMonitor monitor = new PromptMonitor();

	private PromptDialog(@NotNull Logger4 executor, @NotNull TaskSource results, @NotNull DialogHost host, String title, boolean cancellable) {
		super(executor, results);
		this.host = host;
		this.title = title;
		this.cancellable = cancellable;
	}

	public static void show(@NotNull TaskRunner2 task, @NotNull Logger4 executor, String title, boolean cancellable, @NotNull TaskSource results, @NotNull DialogHost host) {
		new PromptDialog(executor, results, host, title, cancellable).start(task, false);
	}

	@NotNull
	protected ProgressPresenter getTarget() {
		return monitor;
	}

	protected void showProgress() {
		SwtThreads.runInSwtThread(new Runnable() {
			public void run() {
				cancelDelayedShow();
			}
		});
	}

	protected void hideProgress() {
	}

	private final class PromptMonitor implements ProgressPresenter {
		private Shell shell;
		private Label label;
		private ProgressBar bar;
		/**
		 * volatile because the Cancel button sets it on the SWT thread while other threads read
		 * it.
		 */
		private volatile boolean cancelled;
		private volatile boolean done;

		public void reset() {
			Shell parent = host.getShell();
			// The prompt opens at most once, never after complete, and only over a live host
			// shell.
			if (shell != null || done || parent == null || parent.isDisposed()) {
				return;
			}
			// APPLICATION_MODAL blocks input to the application's other windows while the prompt
			// is open.
			shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			shell.setText(title);
			shell.setLayout(new GridLayout(1, false));
			label = new Label(shell, SWT.NONE);
			label.setText("Please wait...");
			label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			bar = new ProgressBar(shell, SWT.HORIZONTAL | SWT.INDETERMINATE);
			GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
			// The width hint sets the bar's preferred width, and so the width of the packed
			// prompt.
			data.widthHint = 300;
			bar.setLayoutData(data);
			if (cancellable) {
				Button cancel = new Button(shell, SWT.PUSH);
				cancel.setText("Cancel");
				cancel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
				cancel.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						cancel();
					}
				});
			}
			shell.pack();
			WidgetUtils.centerOnParent(shell);
			shell.open();
		}

		public void complete() {
			// done is set before disposing, so a later reset will not reopen the prompt.
			done = true;
			if (shell != null && !shell.isDisposed()) {
				shell.dispose();
			}
			shell = null;
		}

		public void cancel() {
			// When Cancel is not offered, cancel requests are ignored.
			if (cancellable) {
				cancelled = true;
			}
		}

		public boolean isDone() {
			return cancelled;
		}

		public void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}

		public void updateProgress(long value, long total) {
		}

		public void setMessage(final String message) {
			// This may be called from the task thread; label and shell are only touched on the SWT
			// thread.
			SwtThreads.runNowOrAsync(new Runnable() {
				public void run() {
					// By the time this runs, the label may not exist yet or may already be
					// disposed by complete.
					if (label != null && !label.isDisposed() && message != null) {
						label.setText(message);
						shell.layout(true);
					}
				}
			});
		}
	}
}
