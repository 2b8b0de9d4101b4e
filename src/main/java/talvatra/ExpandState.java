/*
 * Holds a dialog's bounds for its collapsed and expanded forms plus the main component size when
 * expanded. As a Visitor, it writes these values into settings under fixed keys and reads them
 * back from the same keys.
 */
package talvatra;

import com.miratra.app.gui.Bounds;

/*
 * Collapsed and expanded dialog state.
 */
public class ExpandState implements Visitor {
	/*
	 * Bounds in collapsed state.
	 */
	private Bounds collapsedBounds;

	/*
	 * Bounds in expanded state.
	 */
	private Bounds expandedBounds;

	/**
	 * Zero until read from settings, and moved only through the two visit methods since they have
	 * no getters.
	 */
	private int expandedMainWidth;
	private int expandedMainHeight;

	public Bounds getCollapsedBounds() {
		// Created on first request, so this getter never returns null even before any settings
		// were read.
		if (this.collapsedBounds == null) {
			this.collapsedBounds = new Bounds();
		}
		return this.collapsedBounds;
	}

	public Bounds getExpandedBounds() {
		if (this.expandedBounds == null) {
			this.expandedBounds = new Bounds();
		}
		return this.expandedBounds;
	}

	@Override
	public void visit(WritableSettings settings) {
		if (settings == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}

		// Writes the fields directly, so a bounds never requested through its getter or read from
		// settings is passed as null.
		settings.setNode("collapsed", this.collapsedBounds);
		settings.setNode("expanded", this.expandedBounds);
		settings.setInteger("expandedMainComponentWidth", this.expandedMainWidth);
		settings.setInteger("expandedMainComponentHeight", this.expandedMainHeight);
	}

	@Override
	public void visit(ReadableSettings settings) {
		if (settings == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}

		// Each read passes the field's current value along with its key, the same keys that
		// visit(WritableSettings) writes.
		this.collapsedBounds = (Bounds) settings.getNode("collapsed", this.collapsedBounds);
		this.expandedBounds = (Bounds) settings.getNode("expanded", this.expandedBounds);

		this.expandedMainWidth = settings.getInteger("expandedMainComponentWidth", this.expandedMainWidth);
		this.expandedMainHeight = settings.getInteger("expandedMainComponentHeight", this.expandedMainHeight);
	}
}
