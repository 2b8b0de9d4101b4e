/*
 * Value holder that exposes getValue and a shared StateFactory constant, DEFAULT.
 */
package com.miratra.app.gui;

public interface Named {
	StateFactory DEFAULT = new StateFactory();

	String getValue();
}
