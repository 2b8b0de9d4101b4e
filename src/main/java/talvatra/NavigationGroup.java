package talvatra;

/**
 * The previous and next navigation of a compare preview as one action: enabled when either way
 * is possible, it goes to the next change or object.
 */
final class NavigationGroup extends TrackedAction {
	private final Action previousAction;
	private final Action nextAction;

	NavigationGroup(NavigationTracker tracker, AbstractComparePreview owner, ComparePreviewController controller) {
		super(tracker);
		previousAction = NavigationAction.createPreviousAction(tracker, owner, controller);
		nextAction = NavigationAction.createNextAction(tracker, owner, controller);
		// Registered last because register updates the state at once, and isEnabledFor reads both
		// actions.
		tracker.register(this);
	}

	/**
	 * Runs only the next action; the previous one only keeps the group enabled.
	 */
	protected void performAction(Object object) {
		nextAction.execute(null);
	}

	protected boolean isEnabledFor(Object object) {
		return nextAction.isEnabled() || previousAction.isEnabled();
	}
}
