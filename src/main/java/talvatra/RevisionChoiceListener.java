package talvatra;

class RevisionChoiceListener extends PrimaryChoiceListener {

	/**
	 * Any of the three may be null; onPrimary feeds only the first one present.
	 */
	final ObjectSink pathCallback;
	final ObjectSink urlCallback;
	final ObjectSink revisionCallback;
	final LogBrowser outer;
	
	RevisionChoiceListener(LogBrowser outer, ObjectSink pathCallback, ObjectSink urlCallback, ObjectSink revisionCallback) {
		this.outer = outer;
		this.pathCallback = pathCallback;
		this.urlCallback = urlCallback;
		this.revisionCallback = revisionCallback;
	}

	/**
	 * Disposing and clearing currentPage on close lets isCurrentPageDone report true afterwards.
	 */
	@Override
	public void onClosed(int options) {
		super.onClosed(options);
		// onPrimary reads currentPage, so it must run before this.
		outer.currentPage.detachTask();
		outer.currentPage = null;
	}

	/**
	 * The chosen revision model is stored first; then only the first non-null callback, in the
	 * order path, URL, revision, receives a value.
	 */
	@Override
	protected void onPrimary() {
		outer.selection = outer.currentPage.getSelectedRevision();
		if (pathCallback != null) {
			String path = outer.currentPage.getMessage();
			pathCallback.accept(path);
		}
		else if (urlCallback != null) {
			String url = outer.currentPage.getSelectionRange();
			urlCallback.accept(url);
		}
		else if (revisionCallback != null) {
			long revision = outer.currentPage.getRevisionNumber();
			// The long is boxed to a Long for the sink.
			revisionCallback.accept(revision);
		}
	}
}
