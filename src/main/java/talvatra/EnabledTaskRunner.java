package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Applies results on the SWT thread with the dialog as their host, and drops those that arrive
 * after the dialog was closed.
 */
public final class EnabledTaskRunner implements TaskSource, DialogHost {

	private final ShellDialog dialog;

	public EnabledTaskRunner(@NotNull ShellDialog dialog) {
		this.dialog = dialog;
	}

	public void submit(@NotNull final ResourceConsumer result) {
		SwtThreads.runNowOrAsync(new Runnable() {
			public void run() {
				// Checked when the task runs, not when it is submitted, because the dialog can
				// close in between. A closed dialog drops the result.
				if (!dialog.isDisposed()) {
					result.accept(EnabledTaskRunner.this);
				}
			}
		});
	}

	public Shell getShell() {
		return dialog.getDialogShell();
	}

	public boolean canClose(ShellDialog child) {
		// Child dialog decisions go to the dialog's owner, so children behave as if opened by the
		// dialog itself.
		return dialog.getOwner().canClose(child);
	}

	public void onDialogOpened(ShellDialog child) {
		dialog.getOwner().onDialogOpened(child);
	}
}
