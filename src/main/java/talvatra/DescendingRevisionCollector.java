package talvatra;

import java.util.LinkedList;

/**
 * Collects the revisions passed in; they must arrive in strictly descending order.
 */
class DescendingRevisionCollector implements LogEntrySink {
	private final LinkedList revisions;

	public DescendingRevisionCollector() {
		revisions = new LinkedList();
	}

	public void accept(CachedLogEntry logEntry) {
		// The first entry is taken as is; each later one must be lower than the one before.
		final long currentRevision = logEntry.getRevision();
		if (!revisions.isEmpty()) {
			// Falling or repeated revisions fail here.
			Diagnostics.check(((Long) revisions.getLast()).longValue() > currentRevision);
		}
		revisions.add(new Long(currentRevision));
	}

	public LinkedList getRevisions() {
		return revisions;
	}
}
