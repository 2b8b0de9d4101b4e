/*
 * Named, immutable group of controls that FocusManager treats as one focus unit. It reports
 * whether any enabled control in the group holds focus, and whether any control in it is enabled
 * at all. Both checks scan controls first and then extraControls.
 */
package com.miratra.app.gui;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.widgets.Control;

final class FocusTarget {
	final String name;
	final Set controls;
	final Set extraControls;

	FocusTarget(final String name, final Set controls, final Set extraControls) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else if (controls == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		else if (extraControls == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		else {
			this.name = name;
			// Copies into unmodifiable sets, so later changes to the caller's sets do not alter
			// this target.
			this.controls = Collections.unmodifiableSet(new HashSet(controls));
			this.extraControls = Collections.unmodifiableSet(new HashSet(extraControls));
		}
	}

	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * Returns true as soon as one control in either set is both enabled and the focus control;
	 * returns false when no control qualifies, including when both sets are empty.
	 */
	final boolean hasFocus() {
		Iterator iterator = this.controls.iterator();

		Control c;
		do {
			if (!iterator.hasNext()) {
				iterator = this.extraControls.iterator();

				do {
					if (!iterator.hasNext()) {
						return false;
					}

					c = (Control) iterator.next();
				} while (!c.isEnabled() || !c.isFocusControl());

				return true;
			}

			c = (Control) iterator.next();
		} while (!c.isEnabled() || !c.isFocusControl());

		return true;
	}

	/**
	 * Uses the same two-set scan as hasFocus but needs only isEnabled; FocusManager relies on it
	 * to report no focused name when the whole group is disabled.
	 */
	final boolean hasEnabledControl() {
		Iterator iterator = this.controls.iterator();

		Control c;
		do {
			if (!iterator.hasNext()) {
				iterator = this.extraControls.iterator();

				do {
					if (!iterator.hasNext()) {
						return false;
					}

					c = (Control) iterator.next();
				} while (!c.isEnabled());

				return true;
			}

			c = (Control) iterator.next();
		} while (!c.isEnabled());

		return true;
	}
}
