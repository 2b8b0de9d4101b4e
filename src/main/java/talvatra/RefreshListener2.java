package talvatra;

class RefreshListener2 implements SelectionListener4 {
	final LogEntryProvider context;
	final LogViewPanel owner;

	RefreshListener2(final LogViewPanel owner, final LogEntryProvider context) {
		super();
		this.owner = owner;
		this.context = context;
	}

	/**
	 * Every selection change refreshes the provider, whatever is selected.
	 */
	public void onSelectionChanged(final SelectionEvent event) {
		this.context.refreshView();
	}
}
