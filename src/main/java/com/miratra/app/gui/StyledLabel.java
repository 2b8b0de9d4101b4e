package com.miratra.app.gui;

/**
 * A plain text that writes itself to a style sink without styles of its own.
 */
public final class StyledLabel implements StyledTextSource {
    /**
     * Not checked; a null text goes to the sink as is.
     */
    private final String text;

    public StyledLabel(String text) {
        this.text = text;
    }

    /**
     * No equals, so two labels are equal only when they are the same object.
     */
    public void writeTo(StyleSink sink) {
        sink.append(text);
    }
}
