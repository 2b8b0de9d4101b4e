package talvatra;

/**
 * A selection listener that ties a log view panel to the entry provider it refreshes.
 */
class LogSelectionRefresher implements SelectionModelListener {
	final LogEntryProvider context;
	final LogViewPanel owner;

	LogSelectionRefresher(final LogViewPanel owner, final LogEntryProvider context) {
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
