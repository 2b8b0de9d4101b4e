package com.miratra.app.gui;

/**
 * Told of the object that a view shows now; ListenerList fires it.
 */
public interface ObjectListener extends ChangeListener<Object> {
}
