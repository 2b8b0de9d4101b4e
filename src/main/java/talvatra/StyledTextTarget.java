/*
 * Adapts a StyledText widget to TextTarget by passing text, caret, insertion and selection calls
 * straight to it. It also works out a one-pixel-wide caret rectangle from the caret offset.
 */
package talvatra;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

final class StyledTextTarget implements TextTarget {
    final StyledText styledText;

    StyledTextTarget(StyledText styledText) {
        this.styledText = styledText;
    }

    /**
     * Throws IllegalStateException when built with a null widget, instead of returning null.
     */
    public Control getControl() {
        StyledText control = this.styledText;
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return control;
        }
    }

    public String getText() {
        return this.styledText.getText();
    }

    public void setText(String s) {
        this.styledText.setText(s);
    }

    public void insertText(String s) {
        this.styledText.insert(s);
    }

    public int getCaretOffset() {
        return this.styledText.getCaretOffset();
    }

    /**
     * Converts the caret offset to a location, shifts it by the client area origin and 3 pixels
     * down, and returns a rectangle 1 pixel wide and one line high.
     */
    public Rectangle getCaretBounds() {
        Point locationAtOffset = this.styledText.getLocationAtOffset(this.getCaretOffset());
        return new Rectangle(
                locationAtOffset.x + this.styledText.getClientArea().x,
                locationAtOffset.y + this.styledText.getClientArea().y + 3,
                1,
                this.styledText.getLineHeight()
        );
    }

    /**
     * True only for a non-empty selection; a bare caret counts as no selection, which lets
     * ContentAssist offer proposals.
     */
    public boolean hasSelection() {
        return this.styledText.getSelectionCount() > 0;
    }

    /**
     * ProposalInserter calls this to mark the range that insertText replaces, and then to select
     * the extension.
     */
    public void setSelection(int start, int end) {
        this.styledText.setSelection(start, end);
    }
}
