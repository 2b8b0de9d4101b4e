package com.miratra.app.gui;

/**
 * Listener for a change of state, fired with the object whose state changed.
 */
public interface State<T> extends ChangeListener<T> {
}
