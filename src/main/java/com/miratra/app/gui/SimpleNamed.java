/*
 * Named value with a separate display string for toString; the one-argument constructor uses the
 * name for both.
 */
package com.miratra.app.gui;

public class SimpleNamed implements Named {
	private final String name;
	private final String display;

	public SimpleNamed(final String name) {
		this.name = name;
		this.display = name;
	}

	public SimpleNamed(final String name, final String display) {
		this.name = name;
		this.display = display;
	}

	public String getValue() {
		return this.name;
	}

	@Override
	public String toString() {
		return this.display;
	}
}
