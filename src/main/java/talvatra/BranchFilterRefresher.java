/*
 * Table refresh callback that makes the branch filter dialog work out its hidden-selection warning
 * again.
 */
package talvatra;

class BranchFilterRefresher implements TableChangeCallback {
	final BranchFilterDialog owner;

	BranchFilterRefresher(BranchFilterDialog owner) {
		this.owner = owner;
	}

	public void execute() {
		this.owner.refreshWarning();
	}
}
