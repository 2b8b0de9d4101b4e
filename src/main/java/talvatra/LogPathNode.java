package talvatra;

/**
 * A log entry as seen at one path.
 */
public interface LogPathNode {
	/**
	 * The revision properties of the log entry at this path.
	 */
	RevisionProperties getEntry();

	/**
	 * The path at which the entry is seen.
	 */
	RepositoryUrl getPath();
}
