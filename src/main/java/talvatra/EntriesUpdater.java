package talvatra;

import java.util.List;

/**
 * Passes retrieved log entries to the tree model.
 */
class EntriesUpdater implements Runnable {

	final List entries; // (RevisionProperties)
	final LogEntriesLoader loader;
	
	EntriesUpdater(LogEntriesLoader loader, List entries) {
		this.loader = loader;
		this.entries = entries;
	}

	/**
	 * Replaces the whole tree content with nodes built from the published entries; an empty list
	 * clears it.
	 */
	public void run() {
		loader.progressMonitor.setContents(LogNodeBuilder.buildNodes(entries, loader.location), null);
	}
}
