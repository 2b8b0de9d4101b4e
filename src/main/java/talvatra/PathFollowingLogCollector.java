package talvatra;

import java.util.Map;

/**
 * Gathers log entries and follows the merge source from one entry to the next, so later entries
 * are tied to the path found most recently.
 */
class PathFollowingLogCollector implements LogEntryHandler
{
	final RepositoryUrl start;
	final RepositoryUrl last;
	final Map entriesByRevision;
	final RevisionLogOperation owner;

	/**
	 * The path in effect for the next entry. It starts at start and moves to each merge source
	 * found.
	 */
	private RepositoryUrl current;

	PathFollowingLogCollector(final RevisionLogOperation owner, final RepositoryUrl start, final RepositoryUrl last, final Map entriesByRevision)
	{
		this.owner = owner;
		this.start = start;
		this.last = last;
		this.entriesByRevision = entriesByRevision;

		this.current = start;
	}

	public void onRevision(final LogEntry entry)
	{
		final RevisionProperties info = new RevisionProperties(entry, last);
		final RepositoryUrl source = new MergeInfoReader(info).resolveCopyUrl(current);
		// The item keeps the path that was in effect before this entry's own merge source is taken
		// over.
		final LogEntryItem item = new LogEntryItem(info, current, source != null);

		// Once a merge source is found, it becomes the path for the following entries.
		current = source != null ? source : current;

		owner.operationFactory.addEntry(owner.source, item);
		// One item is kept per revision, and a later entry with the same revision replaces the
		// earlier one.
		entriesByRevision.put(new Long(item.getLogEntry().getRevision()), item);
	}
}
