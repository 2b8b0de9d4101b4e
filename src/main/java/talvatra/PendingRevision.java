/*
 * Holds a log entry and its optional merge info (null when absent) as one unit handed to
 * RevisionWriter.write.
 */
package talvatra;

public class PendingRevision {
	private final CachedLogEntry revision;
	private final MergeInfoPair mergeInfo;

	public PendingRevision(CachedLogEntry revision, MergeInfoPair mergeInfo) {
		this.revision = revision;
		this.mergeInfo = mergeInfo;
	}

	public CachedLogEntry getRevision() {
		return revision;
	}

	public MergeInfoPair getMergeInfo() {
		return mergeInfo;
	}
}
