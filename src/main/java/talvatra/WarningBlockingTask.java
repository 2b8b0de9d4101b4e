package talvatra;

/**
 * The blocking variant of WarningTask; checked carries isCancelNeeded.
 */
final class WarningBlockingTask extends BlockingResultTask {
	final String title;
	final String message;
	final String details;
	final boolean checked;
	final DialogHost host;

	WarningBlockingTask(String _title, String _message, String _details,
			boolean _checked, DialogHost _host) {
		title = _title;
		message = _message;
		details = _details;
		checked = _checked;
		host = _host;
	}

	@Override
	protected ShellDialog createHandle() {
		ShellDialog dialog = CheckboxDialog.showWarning(title, message, details,
				checked, null, host);
		if (dialog == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return dialog;
	}
}
