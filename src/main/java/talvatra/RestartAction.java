/*
 * Runnable that shows a restart dialog once per pending request. It sets the controller's flag so
 * repeated runs do nothing until RestartDialogListener clears it.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

class RestartAction implements Runnable {
	final RestartController app;

	RestartAction( RestartController app ) {
		this.app = app;
	}

	@Override
	public void run() {
		if ( app.restartRequested )
			return;
		app.restartRequested = true;

		// The primary button reads Restart or Exit, depending on canRestart.
		ButtonsDialog dialog = new ButtonsDialog(
				MessageDialogBase.DIALOG_ICON,
				"Restart",
				AppInfo.getName() + " requires a restart.",
				app.reason,
				app.canRestart() ? "Restart" : "Exit",
				"Remind Later",
				false,
				null,
				SwtThreads.getSharedContext().getActiveHandle()
		);
		dialog.setListener( new RestartDialogListener( this ) );
	}
}
