package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.SwtThreads;

/**
 * Applies results on the SWT thread with the window's dialog host, and drops those that arrive
 * after the window was closed.
 */
public final class ProgressTaskRunner implements TaskSource {

	private final BaseWindow window;
	private final DialogHost dialogHost;

	public ProgressTaskRunner(@NotNull BaseWindow window, @NotNull DialogHost dialogHost) {
		this.window = window;
		this.dialogHost = dialogHost;
	}

	/**
	 * The shell is checked when the runnable runs, not when the result is submitted. A result that
	 * arrives after the window closed, or before it has a shell, is dropped.
	 */
	public void submit(@NotNull final ResourceConsumer result) {
		SwtThreads.runNowOrAsync(new Runnable() {
			public void run() {
				Shell shell = window.getShell();
				if (shell != null && !shell.isDisposed()) {
					result.accept(dialogHost);
				}
			}
		});
	}

	/**
	 * Same as submit.
	 */
	public void execute(@NotNull ResourceConsumer result) {
		submit(result);
	}
}
