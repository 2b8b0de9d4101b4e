package talvatra;

/**
 * Moves the focus to the text of one side of a compare panel; the side's display name is the
 * action's text.
 */
final class SideNavigationAction extends Action {
	private final ComparePanelBase panel;
	private final CompareSide side;

	SideNavigationAction(ComparePanelBase panel, CompareSide side) {
		// The text is the display name at construction. A later change of that name does not reach
		// the action.
		super(side.getDisplayName());
		this.panel = panel;
		this.side = side;
	}

	protected void execute() {
		panel.focusSide(side);
	}
}
