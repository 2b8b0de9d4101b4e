/*
 * Supplies the message dialog for DialogHelper.showMessageAndWait. createHandle builds it through
 * CheckboxDialog.showError with the stored texts and cancelNeeded flag, and BlockingResultTask
 * opens it and waits for its result.
 */
package talvatra;

final class MessageBlockingTask extends BlockingResultTask {
	final String title;
	final String message;
	final String details;
	final boolean cancelNeeded;
	final DialogHost host;

	MessageBlockingTask(String _title, String _message, String _details,
			boolean _cancelNeeded, DialogHost _host) {
		title = _title;
		message = _message;
		details = _details;
		cancelNeeded = _cancelNeeded;
		host = _host;
	}

	@Override
	protected ShellDialog createHandle() {
		ShellDialog dialog = CheckboxDialog.showError(title, message, details, cancelNeeded,
				host);
		// Throwing here keeps CreateHandleTask from storing or opening a null handle.
		if (dialog == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return dialog;
	}
}
