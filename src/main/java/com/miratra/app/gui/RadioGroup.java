package com.miratra.app.gui;

import talvatra.ValueHolder;

/**
 * Shared by the radio fields of one choice; its value is the field that is selected.
 */
public final class RadioGroup extends ValueHolder {
	/**
	 * Adds nothing to ValueHolder.
	 */
	public RadioGroup() {
		super();
	}
}
