package talvatra;

class RefreshAction6 extends Action {
	final RevisionSelectDialog dialog;

	RefreshAction6(RevisionSelectDialog dialog, String text) {
		super(text);
		this.dialog = dialog;
	}

	@Override
	protected void run() {
		// Refresh always clears cached log data before reloading.
		dialog.reloadRevision(true);
	}
}
