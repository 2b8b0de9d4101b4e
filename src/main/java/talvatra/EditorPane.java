package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text pane around one StyledText; its rows are the lines of the text.
 */
public class EditorPane implements RowSequence {
    private final StyledText styledText;
    /**
     * Consumers are kept for setText to attach again, and none is ever removed.
     */
    private final List consumers = new ArrayList();
    private ColorProvider colorProvider;
    private SyntaxHighlighter syntaxHighlighter;
    private boolean showWhitespace;
    private AbstractHighlighter highlighter;

    public EditorPane(@NotNull Composite parent, boolean editable) {
        styledText = new StyledText(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        styledText.setEditable(editable);
    }

    @NotNull
    public StyledText getStyledText() {
        return styledText;
    }

    @NotNull
    public StyledText getTextWidget() {
        return styledText;
    }

    public Display getDisplay() {
        return styledText.getDisplay();
    }

    /**
     * The consumer is attached at once and kept, so it stays with this pane.
     */
    public void addConsumer(@NotNull EditorConsumer consumer) {
        consumers.add(consumer);
        // A consumer added twice is kept twice and attached twice on every setText.
        consumer.attachEditor(this);
    }

    public ColorProvider getColorProvider() {
        return colorProvider;
    }

    public void setColorProvider(ColorProvider colorProvider) {
        this.colorProvider = colorProvider;
        // Each setter redraws at once, so the change shows without waiting for another paint.
        styledText.redraw();
    }

    @Nullable
    public SyntaxHighlighter getSyntaxHighlighter() {
        return syntaxHighlighter;
    }

    public void setSyntaxHighlighter(@Nullable SyntaxHighlighter syntaxHighlighter) {
        this.syntaxHighlighter = syntaxHighlighter;
        styledText.redraw();
    }

    @Nullable
    public AbstractHighlighter getHighlighter() {
        return highlighter;
    }

    public void setHighlighter(@Nullable AbstractHighlighter highlighter) {
        this.highlighter = highlighter;
        styledText.redraw();
    }

    public boolean isShowWhitespace() {
        return showWhitespace;
    }

    public void setShowWhitespace(boolean showWhitespace) {
        this.showWhitespace = showWhitespace;
        styledText.redraw();
    }

    public String getText() {
        return styledText.getText();
    }

    /**
     * Replacing the text tells every consumer again, as a newly shown text.
     */
    public void setText(@NotNull String text) {
        styledText.setText(text);
        // Consumers are told only after the new text is in place, so they read the new lines.
        for (Iterator it = consumers.iterator(); it.hasNext();) {
            ((EditorConsumer) it.next()).attachEditor(this);
        }
    }

    public void redraw() {
        styledText.redraw();
    }

    /**
     * The listener gets the first and last fully or partly visible line after each vertical scroll.
     */
    public void addScrollListener(@NotNull final ScrollListener listener) {
        final Listener swtListener = new Listener() {
            public void handleEvent(Event event) {
                listener.scrolled(getTopLine(), getBottomLine());
            }
        };
        // getVerticalBar returns null when the control has no vertical bar.
        if (styledText.getVerticalBar() != null) {
            styledText.getVerticalBar().addListener(SWT.Selection, swtListener);
        }
        // Resizing, keys and the wheel change the visible lines without a scrollbar selection. The
        // listener can therefore fire when nothing moved.
        styledText.addListener(SWT.Resize, swtListener);
        styledText.addListener(SWT.KeyUp, swtListener);
        styledText.addListener(SWT.MouseWheel, swtListener);
    }

    public int getTopLine() {
        return styledText.getTopIndex();
    }

    public int getBottomLine() {
        return Math.max(getTopLine(), Math.min(styledText.getLineCount() - 1, styledText.getLineIndex(styledText.getClientArea().height - 1)));
    }

    /**
     * The top line when the last line touches the bottom of the view.
     */
    public int getMaxTopLine() {
        // At least 1, so a zero line or area height never divides by zero.
        final int lineHeight = Math.max(1, styledText.getLineHeight());
        final int visibleLines = Math.max(1, styledText.getClientArea().height / lineHeight);
        // Example: 100 lines, height 300, line height 15 gives 20 visible lines and 80. With fewer
        // lines than fit, the result is 0.
        return Math.max(0, styledText.getLineCount() - visibleLines);
    }

    public void setTopLine(int line) {
        // Clamped to 0 through getMaxTopLine, so the view never scrolls past the last line.
        styledText.setTopIndex(Math.max(0, Math.min(line, getMaxTopLine())));
    }

    /**
     * The line at y pixels below the top of the client area, or null below the last line.
     */
    @Nullable
    public Integer getLineAt(int y) {
        final int line = styledText.getLineIndex(y);
        // When the returned line ends above y, y lies past the text. A y exactly at the line's end
        // still counts as that line.
        if (styledText.getLinePixel(line) + styledText.getLineHeight() < y) {
            return null;
        }
        return Integer.valueOf(line);
    }

    public Rectangle getClientArea() {
        return styledText.getClientArea();
    }

    public int getHorizontalOffset() {
        return styledText.getHorizontalPixel();
    }

    /**
     * Puts the line at mid-height of the view, as getLineAt reads it back.
     */
    public void scrollTo(int line, int horizontalOffset) {
        final int lineHeight = Math.max(1, styledText.getLineHeight());
        setTopLine(line - styledText.getClientArea().height / 2 / lineHeight);
        styledText.setHorizontalPixel(horizontalOffset);
    }

    public int size() {
        return styledText.getLineCount();
    }

    public Object getRow(int index) {
        // A row is the text of one line, without its delimiter.
        return styledText.getLine(index);
    }
}
