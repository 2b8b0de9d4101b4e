/*
 * Forwards every change event from a watched view to its binding's refresh.
 */
package talvatra;

class ChangeRefresher implements ViewChangeListener {

	final ActionBinding owner;

	ChangeRefresher(ActionBinding path) {
		this.owner = path;
	}

	public void onChange() {
		owner.refresh();
	}

}
