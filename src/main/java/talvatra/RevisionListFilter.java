/*
 * Passes on only those entries whose revisions appear in a pending list whose last element is the
 * next revision expected. Entries arrive in descending order; each match goes to the sink and is
 * removed from the list in place, so the caller's list shrinks, and the filter is done when it is
 * empty.
 */
package talvatra;

import java.util.LinkedList;

class RevisionListFilter implements LogFilter
	{
	private final LinkedList pendingRevisions;
	private final FilteringSink sink;

	public RevisionListFilter(FilteringSink sink, LinkedList pendingRevisions)
		{
		this.sink = sink;
		this.pendingRevisions = pendingRevisions;
		}

	public boolean isDone()
		{
		return pendingRevisions.isEmpty();
		}

	public boolean accept(CachedLogEntry entry, MergeInfoPair mergeInfo)
		{
		if (pendingRevisions.isEmpty())
			{
			return false;
			}

		long topRev = ((Long) pendingRevisions.getLast()).longValue();
		long entryRev = entry.getRevision();

		Diagnostics.check(topRev >= entryRev);

		if (topRev != entryRev)
			{
			return false;
			}

		sink.accept(entry);
		pendingRevisions.removeLast();
		return true;
		}
	}
