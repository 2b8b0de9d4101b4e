package com.miratra.app.gui;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners in the order they were added; a listener may add or remove listeners while it is fired.
 */
public final class ListenerList<T> {
	/**
	 * Copy-on-write: fire walks a snapshot, so an add or remove during firing takes effect from
	 * the next fire.
	 */
	private final List<ChangeListener<T>> listeners = new CopyOnWriteArrayList<ChangeListener<T>>();

	public void add(ChangeListener<T> listener) {
		if (listener == null) {
			// Null is rejected here. Duplicates are allowed, and the listener is then fired once
			// per add.
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		listeners.add(listener);
	}

	public void remove(ChangeListener<T> listener) {
		// Removes the first occurrence only; removing a listener that was never added does
		// nothing.
		listeners.remove(listener);
	}

	public void fire(T source) {
		for (Iterator<ChangeListener<T>> it = listeners.iterator(); it.hasNext(); ) {
			it.next().onChange(source);
		}
	}
}
