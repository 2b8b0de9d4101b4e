package talvatra;

/**
 * Callback that refreshes its owning changes view.
 */
class ChangeRefreshListener implements Callback3 {
	final ChangesView owner;

	ChangeRefreshListener(final ChangesView owner) {
		this.owner = owner;
	}

	public void execute() {
		owner.refresh();
	}
}
