/*
 * Supplies the error dialog for DialogHelper.showErrorAndWait. createHandle, reached through
 * CreateHandleTask, builds a CheckboxDialog via CheckboxDialog.show with null as the fourth
 * argument and cancelNeeded as the fifth.
 */
package talvatra;

final class ErrorBlockingTask extends BlockingResultTask {
	final String title;
	final String message;
	final String details;
	final boolean cancelNeeded;
	final DialogHost host;

	ErrorBlockingTask(String _title, String _message, String _details,
			boolean _cancelNeeded, DialogHost _host) {
		title = _title;
		message = _message;
		details = _details;
		cancelNeeded = _cancelNeeded;
		host = _host;
	}

	@Override
	protected ShellDialog createHandle() {
		CheckboxDialog dialog = CheckboxDialog.show(title, message, details, null,
				cancelNeeded, host);
		// Throwing here stops CreateHandleTask before it stores or opens anything.
		if (dialog == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return dialog;
	}
}
