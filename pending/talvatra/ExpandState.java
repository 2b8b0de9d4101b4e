package talvatra;

import com.miratra.app.gui.WindowBounds;

/*
 * Collapsed and expanded dialog state.
 */
public class ExpandState implements Visitor {
	/*
	 * Bounds in collapsed state.
	 */
	private WindowBounds collapsedBounds;

	/*
	 * Bounds in expanded state.
	 */
	private WindowBounds expandedBounds;

	private int expandedMainWidth;
	private int expandedMainHeight;

	/**
	 * The bounds are created lazily; visit may still write a null node if no getter has been
	 * called.
	 */
	public WindowBounds getCollapsedBounds() {
		if (this.collapsedBounds == null) {
			this.collapsedBounds = new WindowBounds();
		}
		return this.collapsedBounds;
	}

	public WindowBounds getExpandedBounds() {
		if (this.expandedBounds == null) {
			this.expandedBounds = new WindowBounds();
		}
		return this.expandedBounds;
	}

	@Override
	public void visit(WritableSettings settings) {
		if (settings == null) {
			throw new IllegalArgumentException(
					"Argument 0 for @NotNull parameter must not be null");
		}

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

		// The current values serve as defaults when the settings hold no node, so missing entries
		// keep their prior state.
		this.collapsedBounds = (WindowBounds) settings.getNode("collapsed", this.collapsedBounds);
		this.expandedBounds = (WindowBounds) settings.getNode("expanded", this.expandedBounds);

		// The size defaults to 0 before anything is read or set.
		this.expandedMainWidth = settings.getInteger("expandedMainComponentWidth", this.expandedMainWidth);
		this.expandedMainHeight = settings.getInteger("expandedMainComponentHeight", this.expandedMainHeight);
	}
}
