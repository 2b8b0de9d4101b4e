package talvatra;

class RevisionSelectRefreshAction extends Action {
	final RevisionSelectDialog dialog;

	RevisionSelectRefreshAction(RevisionSelectDialog dialog, String text) {
		super(text);
		this.dialog = dialog;
	}

	@Override
	protected void run() {
		// Refresh always clears cached log data before reloading.
		dialog.reloadRevision(true);
	}
}
