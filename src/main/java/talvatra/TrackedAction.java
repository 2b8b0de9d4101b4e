package talvatra;

/**
 * An action that runs on, and is enabled by, the object it tracks.
 */
public abstract class TrackedAction extends Action {
	private final Object tracked;

	/**
	 * The tracked object is fixed for the action's life and is passed on exactly as given, null
	 * included.
	 */
	protected TrackedAction(Object tracked) {
		this.tracked = tracked;
	}

	protected abstract void performAction(Object object);

	protected abstract boolean isEnabledFor(Object object);

	protected boolean isEnabled() {
		return isEnabledFor(tracked);
	}

	protected void execute() {
		performAction(tracked);
	}
}
