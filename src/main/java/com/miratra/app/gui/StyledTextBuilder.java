package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.widgets.Control;

import talvatra.TextUtil;

/**
 * An utility class for storing a text together with its styles.
 */
public final class StyledTextBuilder
        implements StyleSink {
    /**
     * The text and styled ranges are built up together; every range's offsets refer to this text.
     */
    private final StringBuilder text = new StringBuilder();
    private final List ranges = new ArrayList();

    /**
     * Additional, non-displayed data used when {@link StyleSink#appendLink(String, String)} is invoked.
     */
    private final Map links = new HashMap();

    /**
     * The start of the character range for which the current styles apply.
     */
    private int pendingStart;

    /**
     * Whether we should be bold.
     */
    private boolean bold;

    /**
     * Whether we should be italic.
     */
    private boolean italic;

    /**
     * Whether we should be underlined.
     */
    private boolean underline;

    /**
     * The color to apply to the next range.
     */
    private ColorRef pendingStyle;

    /**
     * Set to <code>true</code> when a style has changed since the last flush.
     */
    private boolean dirty;

    public void setItalic(final boolean italic) {
        // A call with no change is ignored, so it does not split the current range.
        if (italic == this.italic) {
            return;
        }

        // Text appended so far is committed with the old styles before the new one takes effect.
        flushStyle();
        this.italic = italic;

        dirty = true;
    }

    public void setBold(final boolean bold) {
        if (bold == this.bold) {
            return;
        }

        flushStyle();
        this.bold = bold;

        dirty = true;
    }

    public void setUnderline(final boolean underline) {
        if (underline == this.underline) {
            return;
        }

        flushStyle();
        this.underline = underline;

        dirty = true;
    }

    public void setColor(final int foreground) {
        flushStyle();
        pendingStyle = new ColorRef(foreground);

        dirty = true;
    }

    public void setStyle(final ColorValue style) {
        flushStyle();
        pendingStyle = new ColorRef(style);

        dirty = true;
    }

    public void append(final String text) {
        // Null or empty text is dropped.
        if (TextUtil.isEmpty(text)) {
            return;
        }
        this.text.append(text);
    }

    public void appendUnstyled(final String text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // This puts text in bold and then restores the earlier bold state.
        final boolean pending = bold;

        setBold(true);
        append(text);
        setBold(pending);
    }

    public void appendLink(final String text, final String data) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (data == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (TextUtil.isEmpty(text)) {
            return;
        }
        // Text before the link is committed first so its range does not cover the link.
        flushStyle();

        final int start = this.text.length();
        this.text.append(text);

        // A link gets its own range with style bits set to 4, separate from the bold, italic and
        // color flags.
        final TextRange range = new TextRange(start, text.length(), null, null, 0);
        range.link = true;
        range.styleBits = 4;

        ranges.add(range);
        links.put(range, data);

        // we've just terminated a range
        pendingStart = this.text.length();
        dirty = true;
    }

    public void appendStyled(final String text, final int foreground) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (TextUtil.isEmpty(text)) {
            return;
        }
        // The previous color is saved so it applies again after this text.
        final ColorRef styleColor = pendingStyle;

        setColor(foreground);
        append(text);

        flushStyle();
        pendingStyle = styleColor;
        dirty = true;
    }

    /**
     * Bulk-appends the text of another sink into this one, with the styles set to the values contained therein.
     *
     * @param s another sink
     */
    public void appendAll(final StyledTextBuilder s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        flushStyle();
        final int shift = text.length();
        text.append(s.text);

        for (final Iterator iterator = s.ranges.iterator(); iterator.hasNext(); ) {
            final TextRange range = (TextRange)iterator.next();
            final TextRange newRange = range.offsetBy(shift);
            ranges.add(newRange);

            final String data = (String)s.links.get(range);
            if (data != null) {
                links.put(newRange, data);
            }
        }

        // Pending start, flags and color now follow the other builder; underline is not copied.
        pendingStart = s.pendingStart + shift;

        bold = s.bold;
        italic = s.italic;

        pendingStyle = s.pendingStyle;
        dirty = s.dirty;
    }

    /**
     * Finds the link data stored in association to the given range.
     *
     * @param range a range instance returned by {@link #getStyleRanges(Control)}
     * @return the link data, or <code>null</code>
     */
    public String getTextFor(final StyleRange range) {
        if (range == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        for (final Iterator iterator = links.entrySet().iterator(); iterator.hasNext(); ) {
            final Map.Entry entry = (Map.Entry)iterator.next();
            final TextRange t = (TextRange)entry.getKey();

            // Only start and length are compared, so a range with the same span matches even if it
            // is another object.
            if (t.start != range.start || t.length != range.length) {
                continue;
            }
            return (String)entry.getValue();
        }
        return null;
    }

    /**
     * Checks whether this sink contains any links; if so, {@link #getTextFor(StyleRange)} may be called on every
     * {@link StyleRange} reported.
     *
     * @return whether any link has been appended
     */
    public boolean hasLinks() {
        return !links.isEmpty();
    }

    public void reset() {
        text.setLength(0);
        ranges.clear();
        links.clear();

        pendingStart = 0;
        bold = false;
        italic = false;
        underline = false;
        pendingStyle = null;
        dirty = false;
    }

    /**
     * Retrieves the text that was appended to this builder through the various append methods.
     *
     * @return the text appended so far
     */
    public String getText() {
        final String result = text.toString();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    /**
     * Reports the ranges describing this sink so far; use {@link #getTextFor(StyleRange)} to get the link data
     * associated to a range.
     *
     * @param receiver a non-null instance
     * @return the style instances; may be zero-length
     */
    public StyleRange[] getStyleRanges(final Control receiver) {
        if (receiver == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (dirty) {
            // Pending text is committed so the last run of styled text is included.
            flushStyle();
        }

        final StyleRange[] result = new StyleRange[ranges.size()];

        int index = 0;
        for (final Iterator iterator = ranges.iterator(); iterator.hasNext(); ) {
            final TextRange textRange = (TextRange)iterator.next();
            result[index] = textRange.toStyleRange(receiver);
            ++index;
        }
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    /**
     * Commits the pending style for the text appended since the last flush.
     */
    private void flushStyle() {
        final int current = text.length();

        // With nothing appended, no range is made; only a start position is kept.
        if (pendingStart == current) {
            // no text added since the last flush
            return;
        }

        // Text without any style gets no range; an empty result means plain text.
        if (bold || italic || underline || pendingStyle != null) {
            int commitStyle = 0;
            if (bold) {
                commitStyle |= SWT.BOLD;
            }
            if (italic) {
                commitStyle |= SWT.ITALIC;
            }

            final TextRange range =
                    new TextRange(pendingStart, current - pendingStart, pendingStyle, null, commitStyle);
            range.underline = underline;
            ranges.add(range);
        }

        pendingStart = current;
    }
}
