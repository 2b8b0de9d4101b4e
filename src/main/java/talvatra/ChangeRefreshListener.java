package talvatra;

/**
 * Callback that updates its externals page when the table's check marks change.
 */
class ChangeRefreshListener implements TableChangeCallback {
	final ExternalsPage owner;

	ChangeRefreshListener(final ExternalsPage owner) {
		this.owner = owner;
	}

	public void execute() {
		owner.updateBugtraq();
	}
}
