package talvatra;

/**
 * Bound to the copy shortcut in NodeTreeView.
 */
class CopyAction4 extends Action {
	final NodeTreeView view;

	CopyAction4(NodeTreeView view) {
		this.view = view;
	}

	@Override
	protected void execute() {
		this.view.updateCursor();
	}
}
