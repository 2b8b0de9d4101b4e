/*
 * Default DialogHost held by ShellTracker. getShell asserts the SWT thread, then returns the
 * application-modal shell from findActiveShell. Failing that, it returns the most recent bordered,
 * closable or titled shell from findTopShell, and may return null. Closing is always allowed, and
 * opening a dialog needs no action.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Shell;

class FallbackShellHandle implements DialogHost {
	final ShellTracker tracker;

	FallbackShellHandle(ShellTracker tracker) {
		this.tracker = tracker;
	}

	public Shell getShell() {
		SwtThreads.assertSwtThread();
		Shell activeShell = tracker.findActiveShell();
		if (activeShell != null) {
			return activeShell;
		}

		return tracker.findTopShell();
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
