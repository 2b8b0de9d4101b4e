package com.miratra.app.gui;

/**
 * Has a text value of its own.
 */
public interface ValueProvider
{
    String getValue();
}
