package com.miratra.app.gui;

/**
 * Told that a field changed, so its value can be copied on.
 */
public interface FieldCopier<T> {
	/**
	 * Receives the field whose value changed.
	 */
	void copy(T field);
}
