package talvatra;

/**
 * A view that refreshes on the SWT thread at most once a delay, however often it is told to.
 */
abstract class ThrottledRefresher extends DelayedJob {

	protected ThrottledRefresher(int delay, boolean heavyLoad) {
		super(delay, heavyLoad);
	}

	protected final void scheduleRefresh() {
		schedule();
	}

	/**
	 * The refresh itself stays in the subclass.
	 */
	protected final void onTick() {
		refresh();
	}

	protected abstract void refresh();
}
