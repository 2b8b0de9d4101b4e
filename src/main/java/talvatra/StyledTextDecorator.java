/*
 * Adds visual marks to an editor's StyledText. It registers two listeners on the text widget: one
 * turns per-character colors into SWT line styles, the other paints overlays after the text is
 * drawn. Both listeners ask the editor's color provider for decorations on each line. The
 * markingEnabled flag suppresses decoration backgrounds in line styles and skips overlay painting
 * entirely.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

final class StyledTextDecorator {
    
    private final EditorPane editor;
    private final SyntaxColorCache colorScheme;
    /**
     * Read directly by DecoratorPaintListener on every paint and by computeLineStyles on every
     * line-style request.
     */
    boolean markingEnabled;
    
    public StyledTextDecorator(@NotNull final EditorPane editor, @NotNull final SyntaxColorCache colorScheme) {
        this.markingEnabled = true;
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (colorScheme == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.editor = editor;
        this.colorScheme = colorScheme;
        // The decorator installs its own listeners here, so constructing one is enough to activate
        // it on that widget.
        editor.getTextWidget().addPaintListener(new DecoratorPaintListener(this));
        editor.getTextWidget().addLineStyleListener(new DecoratorLineStyleListener(this));
    }
    
    public void setMarkingEnabled(final boolean markingEnabled) {
        this.markingEnabled = markingEnabled;
    }
    
    /**
     * Builds one StyleRange slot per character. It sets foreground from the provider's line color
     * or the highlighter, then overlays decoration backgrounds and compresses shared slots into
     * e.ranges and e.styles.
     */
    void computeLineStyles(final LineStyleEvent e) {
        final StyledText text = this.editor.getTextWidget();
        final ColorProvider cp = this.editor.getColorProvider();
        final int lineIndex = text.getLineAtOffset(e.lineOffset);
        final int lineStartOffset = text.getOffsetAtLine(lineIndex);
        // The offset of the event's text within its line. It is passed to the highlighter so
        // column lookups are line-relative.
        final int relativeLineOffset = e.lineOffset - lineStartOffset;
        // Sized to the line text's length, one slot per character.
        final StyleRange[] ranges = new StyleRange[e.lineOffset + e.lineText.length() - e.lineOffset];
        final SyntaxHighlighter hl = this.editor.getSyntaxHighlighter();
        final Color foreground = cp.getForeground(lineIndex, this.editor);
        // A line color from the provider overrides syntax highlighting for the whole line.
        if (foreground != null) {
            for (int i = 0; i < e.lineText.length(); ++i) {
                setRangeStyle(ranges, i, foreground, null);
            }
        } else if (hl != null) {
            for (int i = 0; i < ranges.length; ++i) {
                final Highlight style = hl.getStyle(lineIndex, relativeLineOffset + i);
                if (style != null) {
                    setRangeStyle(ranges, i, this.colorScheme.getColor(style), null);
                }
            }
        }
        List<LineRange> ranges2;
        // When marking is off the loop below sees an empty list, so only foreground styling
        // remains.
        if (this.markingEnabled) {
            ranges2 = cp.getDecorations(lineIndex, this.editor);
        } else {
            ranges2 = new ArrayList<LineRange>();
        }
        for (final LineRange range : ranges2) {
            // Keeps each character's existing foreground while adding the background. The end is
            // clipped to the line length, and a range starting past it changes nothing.
            for (int j = range.start; j < Math.min(range.end, e.lineText.length()); ++j) {
                final StyleRange previous = ranges[j];
                setRangeStyle(ranges, j, (previous != null) ? previous.foreground : null, range.background);
            }
        }
        // adjacent characters share one StyleRange instance, so each distinct run is one style
        int styleCount = 0;
        StyleRange last = null;
        for (final StyleRange range2 : ranges) {
            if (range2 != null && range2 != last) {
                ++styleCount;
                last = range2;
            }
        }
        // Example: line "abcd" at offset 10 with slots [X(A), Y(A,B), Z(null,B), null] gives 3
        // styles and e.ranges = [10,1,11,1,12,1].
        e.ranges = new int[styleCount * 2];
        e.styles = new StyleRange[styleCount];
        StyleRange current = null;
        int rangeIndex = 0;
        // Runs one step past the end, treating it as null, so the last open run is closed too.
        for (int k = 0; k <= ranges.length; ++k) {
            StyleRange range3;
            if (k == ranges.length) {
                range3 = null;
            } else {
                range3 = ranges[k];
            }
            if (range3 != current) {
                if (current != null) {
                    // Stores the length of the run that just ended: the current absolute offset
                    // minus the run's recorded start.
                    e.ranges[rangeIndex * 2 - 1] = e.lineOffset + k - 1 - e.ranges[rangeIndex * 2 - 2] + 1;
                    current = null;
                }
                if (range3 != null) {
                    // Records the absolute start offset of the new run. Its length is filled in
                    // when the run ends.
                    e.ranges[rangeIndex * 2] = e.ranges[rangeIndex * 2] = e.lineOffset + k;
                    e.styles[rangeIndex] = (current = range3);
                    ++rangeIndex;
                }
            }
        }
    }
    
    /**
     * Reuses the previous slot's object when both colors are the very same Color instances
     * (compared with ==), so equal runs share one StyleRange. The -1 start and length are
     * placeholders, since offsets come from e.ranges.
     */
    private static void setRangeStyle(final StyleRange[] ranges, final int i, final Color foreground, final Color background) {
        if (i == 0) {
            ranges[i] = new StyleRange(-1, -1, foreground, background);
        } else {
            final StyleRange previous = ranges[i - 1];
            if (previous != null && previous.foreground == foreground && previous.background == background) {
                ranges[i] = previous;
            } else {
                ranges[i] = new StyleRange(-1, -1, foreground, background);
            }
        }
    }
    
    /**
     * For each line in the damaged area, this draws zero-width decoration bars, half-transparent
     * rules above and below the line, optional whitespace symbols, and edge markers for
     * decorations scrolled out of view.
     */
    void paintEditorDecorations(final PaintEvent e) {
        final StyledText text = this.editor.getTextWidget();
        final ColorProvider cp = this.editor.getColorProvider();
        e.gc.setFont(text.getFont());
        final FontMetrics fontMetrics = e.gc.getFontMetrics();
        final int charWidth = fontMetrics.getAverageCharWidth();
        final Point selection = text.getSelection();
        final int selectionStart = selection.x;
        final int selectionEnd = selection.y;
        final int topIndex = text.getLineIndex(e.y);
        final int bottomIndex = text.getLineIndex(e.y + e.height);
        final int clientWidth = text.getClientArea().width;
        final int lineHeight = text.getLineHeight();
        final int lineCount = text.getLineCount();
        for (int i = topIndex; i <= bottomIndex; ++i) {
            final int charIndex = text.getOffsetAtLine(i);
            final String lineText = text.getLine(i);
            final int lineLength = lineText.length();
            final int lineEndCharIndex = charIndex + lineLength;
            e.gc.setForeground(text.getForeground());
            LineRange leftMarkedRange = null;
            LineRange rightMarkedRange = null;
            for (final LineRange decoration : (List<LineRange>) cp.getDecorations(i, this.editor)) {
                final int rangeStartCharIndex = charIndex + decoration.start;
                final Point rangeStartLocation = text.getLocationAtOffset(rangeStartCharIndex);
                final Point rangeEndLocation = text.getLocationAtOffset(charIndex + decoration.end);
                // True unless the decoration's start lies after the selection start and at or
                // before the selection end.
                final boolean rangeCaretOutside = !(rangeStartCharIndex > selectionStart && selectionEnd >= rangeStartCharIndex);
                if (decoration.start == decoration.end && rangeCaretOutside) {
                    e.gc.setBackground(decoration.background);
                    // A zero-width decoration becomes a 2-pixel bar centered on its offset, one
                    // line high.
                    e.gc.fillRectangle(rangeStartLocation.x - 1, rangeStartLocation.y, 2, lineHeight);
                }
                // A decoration ending within one character width of the left edge and starting
                // off-screen counts as hidden to the left. The last matching decoration wins.
                if (rangeStartLocation.x < 0 && rangeEndLocation.x <= charWidth) {
                    leftMarkedRange = decoration;
                }
                // Counts as hidden to the right when it starts in the last character width and
                // ends past the client width. Only the first such decoration is kept.
                if (rangeStartLocation.x >= clientWidth - charWidth && rangeEndLocation.x > clientWidth && rightMarkedRange == null) {
                    rightMarkedRange = decoration;
                }
            }
            final int alpha = e.gc.getAlpha();
            // Rules are drawn at half alpha, and the saved alpha is restored before the whitespace
            // markers.
            e.gc.setAlpha(128);
            final Point lineStartLoc = text.getLocationAtOffset(charIndex);
            final boolean lineCaretAt = i == text.getLineAtOffset(text.getCaretOffset());
            // The provider may give different colors for the line holding the caret.
            final Color up = cp.getDecoratedColor(i, this.editor, lineCaretAt);
            if (up != null) {
                e.gc.setForeground(up);
                e.gc.drawLine(0, lineStartLoc.y, clientWidth, lineStartLoc.y);
            }
            final Color down = cp.getBackground(i, this.editor, lineCaretAt);
            final int bottomY = lineStartLoc.y + lineHeight - 1;
            if (down != null) {
                e.gc.setForeground(down);
                e.gc.drawLine(0, bottomY, clientWidth, bottomY);
            }
            e.gc.setAlpha(alpha);
            if (this.editor.isShowWhitespace()) {
                e.gc.setBackground(cp.getDefaultForeground());
                e.gc.setForeground(cp.getDefaultForeground());
                for (int j = 0; j < lineLength; ++j) {
                    final char c = lineText.charAt(j);
                    if (c == '\t') {
                        final int tabCharIndex = charIndex + j;
                        final Rectangle bounds = text.getTextBounds(tabCharIndex, tabCharIndex);
                        drawTabMarker(e.gc, bounds);
                    } else if (c == ' ') {
                        final int spaceIndex = charIndex + j;
                        final Rectangle bounds = text.getTextBounds(spaceIndex, spaceIndex);
                        drawSpaceMarker(e.gc, bounds);
                    }
                }
                // No line-break mark on the final line. An empty line places it at x = 0 on that
                // line's y.
                if (i < lineCount - 1) {
                    Point p;
                    if (lineLength == 0) {
                        p = new Point(0, 0);
                    } else {
                        p = text.getLocationAtOffset(lineEndCharIndex);
                    }
                    drawLineBreakMarker(e.gc, p.x, lineStartLoc.y);
                }
            }
            if (leftMarkedRange != null) {
                this.drawLineEndMarker(e.gc, clientWidth, lineStartLoc.y, lineHeight, leftMarkedRange.marker, true);
            }
            if (rightMarkedRange != null) {
                this.drawLineEndMarker(e.gc, clientWidth, lineStartLoc.y, lineHeight, rightMarkedRange.marker, false);
            }
        }
    }
    
    /**
     * Fills a one-character-wide box with the decoration's marker color at the left or right
     * client edge, then draws a black triangle pointing outward.
     */
    private void drawLineEndMarker(final GC gc, final int clientWidth, final int y, final int lineHeight, final Color color, final boolean left) {
        gc.setBackground(color);
        gc.setForeground(this.editor.getDisplay().getSystemColor(SWT.COLOR_BLACK));
        final FontMetrics fontMetrics = gc.getFontMetrics();
        final int w = fontMetrics.getAverageCharWidth();
        final int x = left ? 0 : (clientWidth - w - 1);
        gc.fillRectangle(x, y, w, lineHeight);
        gc.drawRectangle(x, y, w, lineHeight);
        // arrow pointing towards the hidden part of the line
        final int dx = (int)(w * 0.3);
        final int dy = (int)(lineHeight * 0.3);
        final int cx = left ? (w / 2) : (clientWidth - w / 2);
        final int cy = y + lineHeight / 2;
        final int x2 = cx + (left ? (-dx) : dx);
        final int x3 = cx + (left ? dx : (-dx));
        final int y2 = cy - dy;
        final int y3 = cy + dy;
        gc.setBackground(this.editor.getDisplay().getSystemColor(SWT.COLOR_BLACK));
        gc.fillPolygon(new int[] { x3, y2, x2, cy, x3, y3 });
    }
    
    private static void drawTabMarker(final GC gc, final Rectangle bounds) {
        gc.drawText("\u00bb", bounds.x, bounds.y, true);
    }
    
    private static void drawSpaceMarker(final GC gc, final Rectangle bounds) {
        gc.drawText("\u00b7", bounds.x, bounds.y, true);
    }
    
    private static void drawLineBreakMarker(final GC gc, final int x, final int y) {
        gc.drawString("\u00b6", x, y, true);
    }
}
