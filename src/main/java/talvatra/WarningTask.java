/*
 * Created by DialogHelper.showWarning and passed to SwtThreads.runNowOrAsync. run builds the
 * dialog with the same CheckboxDialog.showWarning arguments as WarningBlockingTask and opens it
 * with DialogResultHandler.NO_OP.
 */
package talvatra;

/**
 * Opens a non-blocking warning and ignores its result.
 */
final class WarningTask implements Runnable {
	final String title;
	final String message;
	final String details;
	final boolean cancelNeeded;
	final DialogHost host;

	WarningTask(String _title, String _message, String _details, boolean _cancelNeeded,
			DialogHost _host) {
		title = _title;
		message = _message;
		details = _details;
		cancelNeeded = _cancelNeeded;
		host = _host;
	}

	public void run() {
		CheckboxDialog.showWarning(title, message, details, cancelNeeded, null, host)
				.open(DialogResultHandler.NO_OP);
	}
}
