/*
 * Keeps named dock layouts, called perspectives, on top of a DockManager and switches the dock
 * between them. Layouts enter the map through registerPerspective, which asserts that the dock has
 * every control the layout needs, or through loadPerspective, which parses text and skips anything
 * invalid. selectPerspective records the current id, installs its layout and re-syncs every radio
 * action made by createPerspectiveAction. Subclasses supply the switch, apply and reload hooks,
 * and DockStateListener calls applyPerspective for the current id when the layout changes while
 * the dock is inactive.
 */
package com.miratra.app.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import talvatra.Action;
import talvatra.AssertionFailure;
import talvatra.CompareUtils;
import talvatra.Diagnostics;
import talvatra.DockLayoutCodec;
import talvatra.LayoutContainer;
import talvatra.Logger3;
import talvatra.LoggerFactory3;

public abstract class PerspectiveManager {
	private static final Logger3 LOG = LoggerFactory3.createLogger("q.dock.perspectives");
	/**
	 * Maps each perspective id to its LayoutContainer; as a HashMap, its iteration order is
	 * unspecified.
	 */
	private final Map perspectives;
	/**
	 * Holds every PerspectiveAction created so far; each stays here and is updated on every
	 * switch.
	 */
	private final List toggles;
	final DockManager dock;
	/**
	 * Id of the selected perspective; null until the first selectPerspective call.
	 */
	String currentPerspective;

	protected abstract void beforeSwitch();

	protected abstract void afterSwitch();

	protected abstract void applyPerspective(final String id);

	protected abstract void reloadPerspective(final String currentPerspective);

	protected PerspectiveManager(final Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			this.perspectives = new HashMap();
			this.toggles = new ArrayList();
			this.dock = new DockManager(parent);
			this.dock.addLayoutListener(new DockStateListener(this));
		}
	}

	public Control getControl() {
		return this.dock.getRootFolder();
	}

	public final void switchPerspective(final String id) {
		if (id == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			// Runs the two subclass hooks in this order, then selects the perspective; a repeated
			// id still runs both hooks even though selectPerspective then does nothing.
			this.beforeSwitch();
			this.afterSwitch();
			this.selectPerspective(id);
		}
	}

	/**
	 * Controls are added before the first perspective is switched to.
	 */
	public final void addControl(final DockableControl control) {
		if (control == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			this.dock.addControl(control);
		}
	}

	public void addDockListener(final LayoutChangeListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			this.dock.addLayoutListener(listener);
		}
	}

	public final void selectPerspective(final String id) {
		if (id == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else if (!CompareUtils.equal(id, this.currentPerspective)) {
			this.currentPerspective = id;
			this.dock.refreshSizes();
			// Throws AssertionFailure for an id that was never registered.
			LayoutContainer perspective = this.getPerspective(id);
			this.dock.setLayout(perspective);
			// Each toggle re-reads currentPerspective, so only the toggles for this id end up
			// checked.
			Iterator iterator = this.toggles.iterator();

			while (iterator.hasNext()) {
				PerspectiveAction action = (PerspectiveAction) iterator.next();
				action.updateChecked();
			}

		}
	}

	public final Action createPerspectiveAction(final String id) {
		if (id == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			// Each call creates a new toggle that stays in toggles; its initial check state
			// reflects the current perspective.
			PerspectiveAction toggle = new PerspectiveAction(this, id);
			this.toggles.add(toggle);
			return toggle;
		}
	}

	public final Action createLayoutAction(final String location) {
		if (location == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			return new ActivateViewAction(location, this.dock);
		}
	}

	public final Action createResetAction() {
		return new ResetLayoutAction(this.dock);
	}

	public final Action createLockAction() {
		return new LockLayoutAction(this.dock);
	}

	public final void reapplyPerspectives() {
		// Refreshes sizes and lets the subclass reload the current perspective, then calls
		// applyPerspective for every registered id in map order.
		this.dock.refreshSizes();
		this.reloadPerspective(this.currentPerspective);
		Iterator iterator = this.perspectives.keySet().iterator();

		while (iterator.hasNext()) {
			String id = (String) iterator.next();
			this.applyPerspective(id);
		}

	}

	protected final void loadPerspective(final String id, final String content) {
		// A null content is ignored, and any layout already stored for this id is kept.
		if (content != null) {
			LayoutContainer layout;
			try {
				layout = DockLayoutCodec.parse(content);
				layout.validate();
			} catch (IOException e) {
				LOG.error("Could not parse layout '" + content + "'", e);
				return;
			}

			// A layout that needs controls the dock lacks is rejected with a warning rather than
			// an exception, unlike in registerPerspective.
			if (!this.dock.hasAllControls(layout)) {
				LOG.warn("Ignoring invalid layout '" + content + "'");
			}
			else {
				// Replaces any layout already stored under this id.
				this.perspectives.put(id, layout);
			}

		}
	}

	protected final String serializePerspective(final String id) {
		if (id == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else {
			Object layout = this.getPerspective(id);
			return DockLayoutCodec.serialize((LayoutContainer) layout);
		}
	}

	protected final void registerPerspective(final String id, final LayoutContainer layout) {
		if (id == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else if (layout == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		else {
			// Requires dock.hasAllControls to hold for the layout; a later registration under the
			// same id replaces this one.
			Diagnostics.check(this.dock.hasAllControls(layout));
			this.perspectives.put(id, layout);
		}
	}

	private LayoutContainer getPerspective(final String id) {
		LayoutContainer layout = (LayoutContainer) this.perspectives.get(id);
		if (layout == null) {
			// Unknown ids are reported as an AssertionFailure that names the id.
			throw new AssertionFailure("no perspective with id \'" + id + "\' registered");
		}
		else if (layout == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else {
			return layout;
		}
	}
}
