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

		// The timer is scheduled and then cancelled immediately, in that order.
		action.app.periodicalTimer.setDelay( RestartController.periodicalDelay );
		action.app.periodicalTimer.cancel();
	}

	@Override
	public void onResult( int result ) {
		// Cleared before delegating, so the restart prompt can be shown again.
		action.app.restartRequested = false;
		super.onResult( result );
	}
}
