package talvatra;

/**
 * Moves the current change of a compare panel forward and back.
 */
public final class NavigationState implements Item {
	private final ComparePanelBase panel;

	NavigationState(ComparePanelBase panel) {
		this.panel = panel;
	}

	/**
	 * In the panel's change calls, true moves forward and false moves back.
	 */
	public boolean canMoveNext() {
		return panel.canMoveChange(true);
	}

	public boolean canMovePrevious() {
		return panel.canMoveChange(false);
	}

	public void moveNext() {
		panel.moveChange(true);
	}

	public void movePrevious() {
		panel.moveChange(false);
	}
}
