package talvatra;

import org.eclipse.swt.widgets.Shell;

/**
 * Told on the SWT thread when the active shell changes; either shell may be null.
 */
public interface ShellChangeCallback {
	/**
	 * Called on the SWT thread, so implementations may touch widgets but should not block it.
	 */
	void onShellChanged(Shell oldShell, Shell newShell);
}
