/*
 * Question dialog behind DialogHelper.askQuestion. createHandle constructs a ButtonsDialog from
 * the title, message, details, checkbox note, initial checked state and null as its sixth
 * argument. BlockingResultTask then waits for the dialog's result and treats code 2 as yes.
 */
package talvatra;

final class QuestionTask extends BlockingResultTask {
	final String title;
	final String message;
	final String details;
	final String note;
	final boolean checked;
	final DialogHost host;

	QuestionTask(String _title, String _message, String _details,
			String _note, boolean _checked, DialogHost _host) {
		title = _title;
		message = _message;
		details = _details;
		note = _note;
		checked = _checked;
		host = _host;
	}

	@Override
	protected ShellDialog createHandle() {
		ButtonsDialog dialog = new ButtonsDialog(title, message, details, note,
				checked, null, host);
		if (dialog == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return dialog;
	}
}
