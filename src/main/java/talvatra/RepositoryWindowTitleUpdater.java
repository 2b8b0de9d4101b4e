package talvatra;

class RepositoryWindowTitleUpdater implements Runnable {

	/**
	 * Read only when run executes, so changes made to the builder before then appear in the title.
	 */
	final StringBuilder text;
	final RepositoryModel owner;


	RepositoryWindowTitleUpdater(RepositoryModel path, StringBuilder builder) {
		this.owner = path;
		this.text = builder;
	}

	/**
	 * The title update is skipped when the window has been disposed before this task runs.
	 */
	public void run() {
		if(owner.registry.isDisposed()) {
			return;
		}

		owner.registry.setTitle(text.toString());
	}

}
