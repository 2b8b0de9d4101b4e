/*
 * Decides which cached entries, fed newest first, concern a set of tracked paths, passing matches
 * to a sink and stopping after a count, below a minimum revision, or once nothing is tracked. Each
 * entry given to accept is screened by its root path, its changed paths are tested against every
 * PathRange, and then the ranges are updated so that adds and replaces either end a range or
 * redirect it to the copy source. The ranges array is shared state that shrinks or moves as older
 * revisions arrive, which is why strictly descending revisions are checked.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class RangePathFilter implements LogFilter
	{
	private PathRange[] ranges;
	private final boolean keepEmptyEntries;
	private final long maxEntries;
	private final boolean stopAtCopies;
	private long entryCount;
	private final LogEntrySink sink;
	// the revision of the last entry seen; entries arrive in descending revision order.
	private long lastRevision = Integer.MAX_VALUE;
	private final long minRevision;

	/**
	 * Joins each requested path onto base, sorts them, and starts each range over all revisions
	 * from 0 to Long.MAX_VALUE, e.g. base "trunk" with paths "b" and "a" gives ranges for
	 * "trunk/a" and "trunk/b".
	 */
	public static RangePathFilter create(String base, String[] _paths, boolean stopAtCopies, boolean keepEmptyEntries, long maxEntries, long minRevision, LogEntrySink sink)
		{
		List tmp = new ArrayList();

		Diagnostics.checkNotNull(base);
		for (int i = 0; i < _paths.length; i++)
			{
			tmp.add(PathUtil.join(base, _paths[i]));
			}
		Collections.sort(tmp);

		List initialRanges = new ArrayList();
		for (Iterator i = tmp.iterator(); i.hasNext();)
			{
			String path = (String) i.next();
			initialRanges.add(new PathRange(path, Arrays.asList(new RevisionRange[]{new RevisionRange(0, Long.MAX_VALUE)})));
			}
		PathRange[] paths = (PathRange[]) initialRanges.toArray(new PathRange[initialRanges.size()]);

		return new RangePathFilter(paths, stopAtCopies, keepEmptyEntries, maxEntries, minRevision, sink);
		}

	private RangePathFilter(PathRange[] ranges, boolean stopAtCopies, boolean keepEmptyEntries, long maxEntries, long minRevision, LogEntrySink sink)
		{
		this.ranges = ranges;
		this.keepEmptyEntries = keepEmptyEntries;
		this.maxEntries = maxEntries;
		this.stopAtCopies = stopAtCopies;
		this.minRevision = minRevision;
		this.sink = sink;
		}

	public boolean accept(CachedLogEntry entry, MergeInfoPair mergeInfo)
		{
		// Excluded entries return before the ordering check and before pruning, so they never
		// update lastRevision or the ranges.
		if (isExcluded(entry))
			{
			return false;
			}

		// Revisions must strictly decrease across non-excluded entries; a repeated or higher
		// revision fails the check.
		Diagnostics.check(entry.getRevision() < lastRevision, String.valueOf(entry.getRevision()));
		lastRevision = entry.getRevision();

		boolean retval = matches(entry);
		if (retval)
			{
			entryCount++;
			sink.accept(entry);
			}

		// Pruning runs whether or not the entry matched, since an add or replace above a range
		// still changes the ranges when the entry itself is not passed on.
		pruneRanges(entry);

		return retval;
		}

	public boolean isDone()
		{
		// Done when no range remains, when maxEntries matches have been passed on, or when the
		// last revision seen is at or below minRevision.
		return ranges.length == 0 || entryCount >= maxEntries || lastRevision <= minRevision;
		}

	private boolean isExcluded(CachedLogEntry entry)
		{
		if (entry.getRevision() < minRevision)
			{
			return true;
			}

		for (int i = 0; i < ranges.length; i++)
			{
			// An entry with no root path is never excluded here; otherwise its root must lie
			// within, or above, some range that covers the revision.
			if (entry.getPath() == null || ranges[i].matchesPath(entry.getPath(), entry.getRevision(), true))
				{
				return false;
				}
			}

		return true;
		}

	private void pruneRanges(CachedLogEntry entry)
		{
		long rev = entry.getRevision();

		List changedPaths = new ArrayList(entry.getChangedPaths());
		// Sorting and then reversing puts a path's children before the path itself, e.g. trunk/a
		// is handled before trunk.
		Collections.sort(changedPaths, CachedChangedPathComparator.INSTANCE);
		// Visit the changed paths in descending order.
		Collections.reverse(changedPaths);

		boolean compact = false;
		for (Iterator i = changedPaths.iterator(); i.hasNext();)
			{
			CachedChangedPath changedPath = (CachedChangedPath) i.next();

			if (removeUnmatched(changedPath, rev, ranges, stopAtCopies))
				{
				compact = true;
				}
			// Once any range has been dropped, the array is compacted after this and every later
			// changed path, replacing the field so no null reaches matches or isExcluded.
			if (compact)
				{
				ranges = compact(ranges);
				}
			}
		}

	private boolean matches(CachedLogEntry entry)
		{
		List changedPaths = entry.getChangedPaths();

		// An entry with no changed paths counts as a match only when keepEmptyEntries is set.
		if (changedPaths.isEmpty() && keepEmptyEntries)
			{
			return true;
			}
		for (Iterator i = changedPaths.iterator(); i.hasNext();)
			{
			CachedChangedPath changedPath = (CachedChangedPath) i.next();

			for (int j = 0; j < ranges.length; j++)
				{
				String path = changedPath.getFullPath();
				/*
				 * A changed path matches ranges[j] if it is the range's path or below it, or if it is above it,
				 * is an add or a replace, and was copied.
				 */
				if (ranges[j].matchesPath(path, entry.getRevision(), false) ||
								(ranges[j].matchesPath(path, entry.getRevision(), true) &&
												PathRange.isAddOrReplace(changedPath) && changedPath.getCopyRelativePath() != null))
					{
					return true;
					}
				}
			}

		return false;
		}

	/**
	 * Lets every live range react to one changed path, nulling the ranges that are no longer
	 * tracked, and reports whether any was nulled.
	 */
	private static boolean removeUnmatched(CachedChangedPath changedPath, long rev, PathRange[] ranges, boolean stopAtCopies)
		{
		boolean change = false;

		for (int i = 0; i < ranges.length; i++)
			{
			if (ranges[i] != null)
				{
				if (!ranges[i].updateForCopy(changedPath, rev, stopAtCopies))
					{
					change = true;
					ranges[i] = null;
					}
				}
			}
		return change;
		}

	/**
	 * Copies out the non-null ranges in their original order.
	 */
	private static PathRange[] compact(PathRange[] toCompact)
		{
		List retval = new ArrayList();

		for (int i = 0; i < toCompact.length; i++)
			{
			if (toCompact[i] != null)
				{
				retval.add(toCompact[i]);
				}
			}
		return (PathRange[]) retval.toArray(new PathRange[retval.size()]);
		}
	}
