/*
 * Marks one handler as selected whenever a focus change leaves its name focused. These selectors
 * sit after all deselectors in FocusManager's listener list.
 */
package com.miratra.app.gui;

import talvatra.CompareUtils;

class FocusSelector implements FocusChangeListener {
	final String name;
	final FocusStateHandler sink;
	final FocusManager manager;

	FocusSelector(final FocusManager manager, final String name, final FocusStateHandler sink) {
		this.manager = manager;
		this.name = name;
		this.sink = sink;
	}

	public void onFocusChanged() {
		if (CompareUtils.equal(this.manager.getFocusedName(), this.name)) {
			this.sink.setSelected(true);
		}

	}
}
