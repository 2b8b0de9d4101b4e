package talvatra;

import com.miratra.app.gui.ValueCallback;
import org.jetbrains.annotations.NotNull;

class FilterTextListener implements ValueCallback<String> {
	final RevisionSelectDialog dialog;

	FilterTextListener(RevisionSelectDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Passes the typed search text to TextFilters; the dialog is not consulted.
	 */
	public void accept(@NotNull String value) {
		TextFilters.apply(value);
	}
}
