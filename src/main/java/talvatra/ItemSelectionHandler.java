package talvatra;

/**
 * Passes the editor panel of the selected column to the target and lets the owner update for it.
 */
class ItemSelectionHandler implements ChangeListener2 {

	/**
	 * The null check is on the event argument, but the value is read from the stored chooser.
	 */
	public void onChanged(AbstractEditor source_) {
		if(source_ == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
		}
		// Assumes the chooser holds ValueColumn items and a selection exists; a null selection
		// fails on the next line.
		final ValueColumn column = (ValueColumn) source.getSelectedItem();
		target.onValueSelected(column.getEditorPanel());

		// Runs after the target has the new value, so the owner customizes against the updated
		// state.
		owner.customizeRevisionList(column);
	}
	
	ItemSelectionHandler(RevisionSelectionModel owner_, UrlChooser source_, FocusNotifiable target_) {
		owner = owner_;
		source = source_;
		target = target_;
	}
	
	final UrlChooser source;
	final FocusNotifiable target;
	final RevisionSelectionModel owner;
}
