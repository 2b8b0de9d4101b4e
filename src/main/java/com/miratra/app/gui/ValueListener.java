package com.miratra.app.gui;

/**
 * Listener fired with the new value.
 */
public interface ValueListener<T> extends ChangeListener<T> {
}
