/*
 * Passes the new shell, or the old one when the new one is null, to ShellTracker.onShellActivated,
 * which ignores a null or disposed shell.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;

class ShellChangeListener implements ShellChangeCallback {
	final ShellTracker tracker;

	ShellChangeListener(ShellTracker _tracker) {
		tracker = _tracker;
	}

	public void onShellChanged(Shell oldShell, Shell newShell) {
		Shell effectiveShell = newShell != null ? newShell : oldShell;
		tracker.onShellActivated(effectiveShell);
	}
}
