package com.miratra.app.gui;

/**
 * Receives text together with style changes; a change applies to the text appended after it.
 */
public interface StyleSink {
    /**
     * Switches bold on or off for the text appended afterwards.
     *
     * @param bold <code>true</code> resp. <code>false</code>, as the case may be
     */
    void setBold(boolean bold);

    /**
     * Switches underlining on or off for the text appended afterwards.
     *
     * @param underline <code>true</code> resp. <code>false</code>, as the case may be
     */
    void setUnderline(boolean underline);

    /**
     * Sets the foreground color for the text appended afterwards.
     *
     * @param foreground the color value
     */
    void setColor(int foreground);

    /**
     * Sets a reference color style for the text appended afterwards.
     *
     * @param style the reference style
     */
    void setStyle(ColorValue style);

    /**
     * Appends text to the sink using the current style.
     *
     * @param text the text to append
     */
    void append(String text);

    /**
     * Appends a link text to the sink; the given data is reported for the bounds of the rendered link.
     *
     * @param text     a non-null instance
     * @param fullText a non-null instance
     */
    void appendLink(String text, String fullText);

    /**
     * Appends a text to the sink using the given color.
     *
     * @param text  a non-null instance
     * @param color the color value
     */
    void appendStyled(String text, int color);
}
