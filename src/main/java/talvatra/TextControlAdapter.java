/*
 * Adapts an SWT Text widget to the TextTarget interface by passing text, caret and selection calls
 * through.
 */
package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public final class TextControlAdapter implements TextTarget {
    private final Text text;

    public TextControlAdapter(@NotNull Text text) {
        this.text = text;
    }

    @NotNull
    public Control getControl() {
        return text;
    }

    public String getText() {
        return text.getText();
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    public void insertText(String text) {
        this.text.insert(text);
    }

    public int getCaretOffset() {
        return text.getCaretPosition();
    }

    public Rectangle getCaretBounds() {
        Point loc = text.getCaretLocation();
        // The caret location is shifted by the client-area origin, moved down 3 pixels and given
        // width 1 and one line of height. For example, caret (10, 4), client origin (0, 0) and
        // line height 15 give (10, 7, 1, 15).
        return new Rectangle(loc.x + text.getClientArea().x, loc.y + text.getClientArea().y + 3, 1, text.getLineHeight());
    }

    public boolean hasSelection() {
        return text.getSelectionCount() > 0;
    }

    public void setSelection(int range, int position) {
        // Both arguments go straight to Text.setSelection, which reads them as start and end
        // offsets.
        text.setSelection(range, position);
    }
}
