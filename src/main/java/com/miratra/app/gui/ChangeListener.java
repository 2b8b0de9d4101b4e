package com.miratra.app.gui;

/**
 * Notified with the object that changed; ListenerList fires it.
 */
public interface ChangeListener<T> {
	/**
	 * The argument is the changed object itself, typed by T.
	 */
	void onChange(T source);
}
