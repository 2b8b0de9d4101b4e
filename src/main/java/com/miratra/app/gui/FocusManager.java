/*
 * Tracks which registered group of controls holds keyboard focus and tells each group's handler
 * whether it is selected. register wraps the controls in a FocusTarget, puts a FocusTracker on
 * every control, and adds a deselector at the head and a selector at the tail of the listener
 * list. Each tracker reports to setFocused, which walks that list, so every handler that lost
 * focus is cleared before any selector or other listener runs.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Control;

import talvatra.Diagnostics;
import talvatra.Logger3;
import talvatra.LoggerFactory3;

public final class FocusManager {
	static final Logger3 LOG = LoggerFactory3.createLogger("q.multicomponent.focus");

	private final List listeners = new ArrayList();
	private final Set registered = new HashSet();
	private FocusTarget focused;

	public void register(final FocusStateHandler handler, final String name, final Set controls, final Set extraControls) {
		if (handler == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else if (name == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		else if (controls == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		else if (extraControls == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		else {
			FocusTarget target = new FocusTarget(name, controls, extraControls);
			Diagnostics.check(!this.registered.contains(target));
			this.addFocusListeners(target, target.controls);
			this.addFocusListeners(target, target.extraControls);
			// A target that already has focus at registration becomes the focused one without
			// notifying anyone, because no change has occurred.
			if (this.focused == null && target.hasFocus()) {
				this.focused = target;
			}

			this.listeners.add(0, new FocusDeselector(this, name, handler));
			this.listeners.add(new FocusSelector(this, name, handler));
			// Gives the new handler its initial state directly, because the listeners run only on
			// later changes.
			handler.setSelected(name.equals(this.getFocusedName()));
		}
	}

	/**
	 * Returns null when nothing is focused, or when every control of the focused target is
	 * disabled; in either case, no selector selects.
	 */
	public String getFocusedName() {
		if (this.focused == null) {
			return null;
		}
		else {
			return !this.focused.hasEnabledControl() ? null : this.focused.name;
		}
	}

	public void addListener(final FocusChangeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			this.listeners.add(listener);
		}
	}

	private void addFocusListeners(final FocusTarget target, final Set controls) {
		Iterator iterator = controls.iterator();

		while (iterator.hasNext()) {
			Control c = (Control) iterator.next();
			c.addFocusListener(new FocusTracker(this, target));
		}

	}

	void setFocused(final FocusTarget target) {
		// Compares by reference, so setting the already focused target notifies no one.
		if (this.focused != target) {
			this.focused = target;
			Iterator iterator = this.listeners.iterator();

			while (iterator.hasNext()) {
				FocusChangeListener listener = (FocusChangeListener) iterator.next();
				listener.onFocusChanged();
			}

		}
	}
}
