/*
 * Clears one handler's selection whenever a focus change leaves a different name, or no name,
 * focused. FocusManager keeps these ahead of every other listener.
 */
package com.miratra.app.gui;

import talvatra.CompareUtils;

class FocusDeselector implements FocusChangeListener {
	final String name;
	final FocusStateHandler sink;
	final FocusManager manager;

	FocusDeselector(final FocusManager manager, final String name, final FocusStateHandler sink) {
		this.manager = manager;
		this.name = name;
		this.sink = sink;
	}

	public void onFocusChanged() {
		if (!CompareUtils.equal(this.manager.getFocusedName(), this.name)) {
			this.sink.setSelected(false);
		}

	}
}
