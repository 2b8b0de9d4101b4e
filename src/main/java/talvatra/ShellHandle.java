/*
 * DialogHost for a shell registered with ShellTracker. getShell runs on the SWT thread and prefers
 * the tracker's application-modal leaf shell. Next comes a modal shell found under the registered
 * shell, and last the registered shell itself. Closing is always allowed, and opening needs no
 * action.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Shell;

class ShellHandle implements DialogHost {
	final Shell shell;
	final ShellTracker tracker;

	/**
	 * Creates handle to prefered shell for handle association.
	 */
	ShellHandle(ShellTracker tracker, Shell shell) {
		this.tracker = tracker;
		this.shell = shell;
	}

	public Shell getShell() {
		SwtThreads.assertSwtThread();
		Shell activeShell = tracker.findActiveShell();
		if (activeShell != null) {
			if (activeShell != null) {
				return activeShell;
			}
		} else {
			// Descends through nested modal children of the stored shell; a null result, including
			// for a disposed stored shell, falls back to the stored shell.
			Shell fallback = tracker.findFallbackShell(shell);
			Shell result = fallback != null ? fallback : shell;
			if (result != null) {
				return result;
			}
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	public boolean canClose(ShellDialog dialog) {
		if (dialog == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
		return true;
	}

	public void onDialogOpened(ShellDialog dialog) {
		if (dialog == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}
	}
}
