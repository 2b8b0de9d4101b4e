package talvatra;

/**
 * Receives calls before and after each node is scanned. Both calls are made for every node, even
 * when the scan fails.
 */
public interface DirectoryScanListener {
	/**
	 * Each scanStarted is followed by one scanFinished for the same node.
	 */
	void scanStarted(PathNode node);

	void scanFinished(PathNode node);
}
