package talvatra;

import com.miratra.app.gui.ValueCallback;

class FilterTextListener implements ValueCallback {
	final RevisionSelectDialog dialog;

	FilterTextListener(RevisionSelectDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Opens the link clicked in a row, a String, in the browser; the dialog is not consulted.
	 */
	public void accept(Object value) {
		Browser.open((String) value);
	}
}
