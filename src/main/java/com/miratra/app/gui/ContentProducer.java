/*
 * Writes content into a StyleSink; StyledTextPanel hands it a fresh StyledTextBuilder.
 */
package com.miratra.app.gui;

public interface ContentProducer
{
    void writeTo( final StyleSink sink );
}
