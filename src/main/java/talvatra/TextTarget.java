package talvatra;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * A text control as content assist sees it: its text, caret and selection.
 */
public interface TextTarget {
    Control getControl();

    String getText();

    void setText(String s);

    void insertText(String s);

    /**
     * Offsets count characters of getText().
     */
    int getCaretOffset();

    Rectangle getCaretBounds();

    boolean hasSelection();

    /**
     * end is exclusive; start equal to end places the caret.
     */
    void setSelection(int start, int end);
}
