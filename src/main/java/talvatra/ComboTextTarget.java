package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The text field of a combo as a completion target.
 */
final class ComboTextTarget implements TextTarget {
    private final Combo combo;

    ComboTextTarget(@NotNull Combo combo) {
        this.combo = combo;
    }

    @NotNull
    public Control getControl() {
        return combo;
    }

    public String getText() {
        return combo.getText();
    }

    public void setText(String text) {
        combo.setText(text);
    }

    /**
     * Replaces the selection, or inserts at the caret, and puts the caret after the text.
     */
    public void insertText(String text) {
        // x and y are offsets into the text. With no selection they are equal and mark the caret,
        // so the text is inserted there.
        final Point selection = combo.getSelection();
        final String current = combo.getText();
        // For example, "abcdef" with selection (2, 4) and text "XY" becomes "abXYef", with the
        // caret at 4.
        combo.setText(current.substring(0, selection.x) + text + current.substring(selection.y));
        combo.setSelection(new Point(selection.x + text.length(), selection.x + text.length()));
    }

    public int getCaretOffset() {
        return combo.getCaretPosition();
    }

    public Rectangle getCaretBounds() {
        final Point location = combo.getCaretLocation();
        return new Rectangle(location.x, location.y + 3, 1, combo.getTextHeight());
    }

    public boolean hasSelection() {
        final Point selection = combo.getSelection();
        // An empty selection has y equal to x.
        return selection.y > selection.x;
    }

    public void setSelection(int start, int end) {
        combo.setSelection(new Point(start, end));
    }
}
