package talvatra;

/**
 * The primary button exits through the launcher. The secondary button reschedules the periodical
 * timer.
 */
class RestartDialogListener extends PrimaryChoiceListener {
	final RestartAction action;

	RestartDialogListener( RestartAction action ) {
		this.action = action;
	}

	@Override
	protected void onPrimary() {
		action.app.exitWithLauncher();
	}

	@Override
	protected void onSecondary() {
		super.onSecondary();

		// The timer is scheduled again with the periodical delay, so the prompt comes back later.
		action.app.periodicalTimer.setDelay( RestartController.periodicalDelay );
		action.app.periodicalTimer.restart();
	}

	@Override
	public void onResult( int result ) {
		// Cleared before delegating, so the restart prompt can be shown again.
		action.app.restartRequested = false;
		super.onResult( result );
	}
}
