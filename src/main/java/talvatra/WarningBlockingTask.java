/*
 * Builds the dialog for DialogHelper.showWarningAndWait through CheckboxDialog.showWarning, with
 * null as the fifth argument. BlockingResultTask opens it through CreateHandleTask and waits for
 * its result.
 */
package talvatra;

/**
 * The blocking variant of WarningTask.
 */
final class WarningBlockingTask extends BlockingResultTask {
	final String title;
	final String message;
	final String details;
	final boolean cancelNeeded;
	final DialogHost host;

	WarningBlockingTask(String _title, String _message, String _details,
			boolean _cancelNeeded, DialogHost _host) {
		title = _title;
		message = _message;
		details = _details;
		cancelNeeded = _cancelNeeded;
		host = _host;
	}

	@Override
	protected ShellDialog createHandle() {
		ShellDialog dialog = CheckboxDialog.showWarning(title, message, details,
				cancelNeeded, null, host);
		if (dialog == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return dialog;
	}
}
