/*
 * One instance is shared by every shell that registerShell registers. When a shell closes, its key
 * leaves shellLists, so registering it again passes the duplicate check.
 */
package talvatra;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

class ShellCloseListener extends ShellAdapter {
	final ShellTracker tracker;

	ShellCloseListener(ShellTracker _tracker) {
		tracker = _tracker;
	}

	public void shellClosed(ShellEvent event) {
		Shell shell = (Shell) event.getSource();
		Diagnostics.checkNotNull(shell);
		tracker.shellLists.remove(shell);
	}
}
