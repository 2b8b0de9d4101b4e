package talvatra;

/**
 * The blocking variant of ErrorTask, built with CheckboxDialog.show.
 */
final class ErrorBlockingTask extends BlockingResultTask {
	final String title;
	final String message;
	final String details;
	final boolean checked;
	final DialogHost host;

	ErrorBlockingTask(String _title, String _message, String _details,
			boolean _checked, DialogHost _host) {
		title = _title;
		message = _message;
		details = _details;
		checked = _checked;
		host = _host;
	}

	@Override
	protected ShellDialog createHandle() {
		CheckboxDialog dialog = CheckboxDialog.show(title, message, details, null,
				checked, host);
		if (dialog == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return dialog;
	}
}
