/*
 * Holds one log entry read back from storage with its merge info, which is null when none was
 * recorded or read.
 */
package talvatra;

public class RevisionEntry {
	private final CachedLogEntry revision;
	private final MergeInfoPair mergeInfo;

	public RevisionEntry(CachedLogEntry revision, MergeInfoPair mergeInfo) {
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
