package talvatra;

/**
 * A checkable action bound to the recursive flag of the model's selection.
 */
class LogRecursiveToggleAction extends Action {

	final BrowseLogModel owner;
	
	LogRecursiveToggleAction(BrowseLogModel owner) {
		this.owner = owner;
	}

	/**
	 * Applies the checked state as the recursive flag and then forces a refresh, so the tree
	 * reflects the new mode at once.
	 */
	@Override
	protected void perform() {
		owner.selectionModel.setRecursive(isChecked());
		owner.logView.refresh(true);
	}
}
