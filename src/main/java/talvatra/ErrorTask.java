/*
 * Fire-and-forget error dialog for DialogHelper.showError. run builds a CheckboxDialog via
 * CheckboxDialog.show, passing checked where the blocking variant passes cancelNeeded, and opens
 * it with NO_OP so the result is ignored.
 */
package talvatra;

final class ErrorTask implements Runnable {
	final String title;
	final String message;
	final String details;
	final boolean checked;
	final DialogHost host;

	ErrorTask(String _title, String _message, String _details, boolean _checked,
			DialogHost _host) {
		title = _title;
		message = _message;
		details = _details;
		checked = _checked;
		host = _host;
	}

	public void run() {
		CheckboxDialog.show(title, message, details, null, checked, host).open(
				DialogResultHandler.NO_OP);
	}
}
