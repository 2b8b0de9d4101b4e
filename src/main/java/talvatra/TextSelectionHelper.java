package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Inserts snippets into a text field in place of its selection and selects a part of what was
 * inserted.
 */
final class TextSelectionHelper {
	private final Text text;

	TextSelectionHelper(@NotNull Text text) {
		this.text = text;
	}

	/**
	 * selectionStart and selectionEnd are offsets into the inserted snippet, end exclusive.
	 */
	public void insert(@NotNull String snippet, int selectionStart, int selectionEnd) {
		// Calls on a disposed widget would throw, so a late insert does nothing.
		if (text.isDisposed()) {
			return;
		}
		// Read before inserting: selection.x is where the snippet starts. For selection 5..8,
		// snippet "()" and offsets 1,1, the caret lands at 6.
		final Point selection = text.getSelection();
		text.insert(snippet);
		text.setSelection(selection.x + selectionStart, selection.x + selectionEnd);
		text.setFocus();
	}
}
