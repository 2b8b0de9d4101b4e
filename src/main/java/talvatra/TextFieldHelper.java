package talvatra;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Text handling shared by the text inputs: null shows as empty text, and setting the text that is
 * already shown changes nothing, so no modify event is sent.
 */
final class TextFieldHelper {
	private TextFieldHelper() {
	}

	static void setText(String text, @NotNull Text widget) {
		String value = text != null ? text : "";
		// Comparing first means listeners only hear of real changes.
		if (!value.equals(widget.getText())) {
			widget.setText(value);
		}
	}

	static void setText(String text, @NotNull StyledText widget) {
		String value = text != null ? text : "";
		if (!value.equals(widget.getText())) {
			widget.setText(value);
		}
	}

	/**
	 * A field that gets the focus this way shows its whole text selected.
	 */
	static void prepareFocus(@NotNull Text widget) {
		widget.selectAll();
	}

	/**
	 * When the field loses the focus, the selection collapses to the caret.
	 */
	@NotNull
	static FocusListener createFocusListener() {
		return new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				// The cast holds only while this listener is added to Text widgets.
				Text text = (Text) event.widget;
				// A one-argument setSelection leaves an empty selection at the caret.
				text.setSelection(text.getCaretPosition());
			}
		};
	}
}
