package talvatra;

import com.miratra.app.gui.SwtThreads;

/**
 * Shows the restart prompt at most once at a time. The flag is cleared again when the dialog
 * reports a result.
 */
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

		ButtonsDialog dialog = new ButtonsDialog(
				ButtonsDialog.ICON_RESTART,
				"Restart",
				AppInfo.getName() + " requires a restart.",
				app.reason,
				app.canRestart() ? "Restart" : "Exit",
				"Remind Later",
				false,
				null,
				SwtThreads.getSharedContext().getShell()
		);
		dialog.show();
		// The listener is attached after show(). Results are therefore expected to arrive only
		// after this point.
		dialog.setListener( new RestartDialogListener( this ) );
	}
}
