package com.miratra.app.gui;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Control;

/**
 * One styled run of a {@link StyledTextBuilder}'s text: its span, colors and font style, and for
 * a link the underline style that marks it.
 */
final class TextRange {
    final int start;
    final int length;
    final ColorRef foreground;
    final ColorRef background;
    final int fontStyle;

    boolean link;
    boolean underline;
    /**
     * The underline style, such as SWT.UNDERLINE_LINK for links.
     */
    int styleBits;

    TextRange(final int start, final int length, final ColorRef foreground, final ColorRef background, final int fontStyle) {
        this.start = start;
        this.length = length;
        this.foreground = foreground;
        this.background = background;
        this.fontStyle = fontStyle;
    }

    /**
     * Copy moved by shift, with link, underline and the style bits carried over.
     */
    TextRange offsetBy(final int shift) {
        final TextRange range = new TextRange(start + shift, length, foreground, background, fontStyle);
        range.link = link;
        range.underline = underline;
        range.styleBits = styleBits;
        return range;
    }

    StyleRange toStyleRange(final Control receiver) {
        // A null ColorRef gives a null color, so the control's default color applies.
        final StyleRange range = new StyleRange(start, length,
                foreground != null ? foreground.toColor(receiver) : null,
                background != null ? background.toColor(receiver) : null,
                fontStyle);
        // A link is always underlined, even when underline is false.
        range.underline = underline || link;
        // Set whether or not underline is on; SWT uses it only for underlined ranges.
        range.underlineStyle = styleBits;
        return range;
    }
}
