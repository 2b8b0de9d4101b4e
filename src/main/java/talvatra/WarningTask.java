package talvatra;

/**
 * Opens a non-blocking warning and ignores its result; checked carries isCancelNeeded.
 */
final class WarningTask implements Runnable {
	final String title;
	final String message;
	final String details;
	final boolean checked;
	final DialogHost host;

	WarningTask(String _title, String _message, String _details, boolean _checked,
			DialogHost _host) {
		title = _title;
		message = _message;
		details = _details;
		checked = _checked;
		host = _host;
	}

	public void run() {
		CheckboxDialog.showWarning(title, message, details, checked, null, host)
				.open(DialogResultHandler.NO_OP);
	}
}
