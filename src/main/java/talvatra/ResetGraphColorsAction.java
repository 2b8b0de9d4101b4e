package talvatra;

/**
 * Reset action: applies a freshly constructed RevisionGraphColors to the panel; nothing is saved
 * until saveState.
 */
class ResetGraphColorsAction extends Action {
	final RevisionGraphPanel owner;

	ResetGraphColorsAction(RevisionGraphPanel owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	protected boolean isEnabled() {
		// Disabled whenever the panel's factory reports it is unavailable.
		return super.isEnabled() && this.owner.context.isEnabled();
	}

	@Override
	protected void run() {
		// A new instance on each run, so no colours object is shared between resets.
		RevisionGraphPanel.applyColors(this.owner, new RevisionGraphColors());
	}
}
