/*
 * Non-blocking message dialog for DialogHelper.showMessage. run builds the same
 * CheckboxDialog.showError dialog as MessageBlockingTask and opens it with NO_OP, so nobody waits
 * for or reads its result.
 */
package talvatra;

final class MessageTask implements Runnable {
	final String title;
	final String message;
	final String details;
	final boolean cancelNeeded;
	final DialogHost host;

	MessageTask(String _title, String _message, String _details, boolean _cancelNeeded,
			DialogHost _host) {
		title = _title;
		message = _message;
		details = _details;
		cancelNeeded = _cancelNeeded;
		host = _host;
	}

	public void run() {
		CheckboxDialog.showError(title, message, details, cancelNeeded, host).open(
				DialogResultHandler.NO_OP);
	}
}
