package talvatra;

/**
 * Bound to the copy shortcut in NodeTreeView.
 */
class NodeTreeCopyAction extends Action {
	final NodeTreeView view;

	/**
	 * Holds the view whose updateCursor the shortcut calls.
	 */
	NodeTreeCopyAction(NodeTreeView view) {
		this.view = view;
	}

	@Override
	protected void execute() {
		this.view.updateCursor();
	}
}
