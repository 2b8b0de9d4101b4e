package com.miratra.app.gui;

/**
 * Objects able to write their own styled text to a StyleSink.
 */
public interface StyledTextSource {
    /**
     * Writes this object's styled text to the sink.
     *
     * @param sink a non-null instance
     */
    void writeTo(StyleSink sink);
}
