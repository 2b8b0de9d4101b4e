package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * A path together with the revision ranges in which it is of interest; the path follows copies back to their source.
 */
class PathRange
	{
	private String path;
// the highest revision of interest
	private long endRevision;
// an ArrayList of RevisionRanges
	private final List ranges;

	public static boolean isAddOrReplace(CachedChangedPath changedPath)
		{
		return changedPath.getAction() == 'A' || changedPath.getAction() == 'R';
		}

	public PathRange(String path, List ranges)
		{
		// At least one range is needed, because the start of the first sorted range is used as the
		// lower bound.
		Diagnostics.check(ranges.size() > 0);
		this.path = path;
		endRevision = RevisionRange.maxEnd(ranges);
		this.ranges = new ArrayList(ranges);
		Collections.sort(this.ranges, new RevisionRangeComparator());
		}

	public boolean containsRevision(long rev)
		{
		// Quick bounds check before scanning the ranges.
		if (rev > endRevision || rev < ((RevisionRange) ranges.get(0)).getStart())
			{
			return false;
			}
		return RevisionRange.containsRevision(ranges, rev);
		}

	public boolean matchesPath(String testPath, long rev, boolean parent)
		{
		if (!containsRevision(rev))
			{
			return false;
			}
		if (PathUtil.isAncestor(path, testPath))
			{
			return true;
			}
		else if (parent && PathUtil.isAncestor(testPath, path))
			{
			return true;
			}
		else
			{
			return false;
			}
		}

	/**
	 * Returns false when the range should be dropped. If the tracked path came from a copy, path
	 * and endRevision move to the copy source.
	 */
	public boolean updateForCopy(CachedChangedPath changedPath, long rev, boolean stopAtCopies)
		{
		// This revision lies below every range, so the range can never match again.
		if (rev < ((RevisionRange) ranges.get(0)).getStart())
			{
			return false;
			}

		if (!isAddOrReplace(changedPath))
			{
			return true;
			}

		// Null means the add or replace was not at or above the tracked path.
		String restOfPath = PathUtil.getRelativePath(changedPath.getFullPath(), path);
		String copyPath = changedPath.getFullCopyPath();

		if (restOfPath != null && rev <= endRevision)
			{
			// the path was added or replaced at or above this range's path
			if (stopAtCopies || copyPath == null)
				{
				// stop tracking this range
				return false;
				}
			else
				{
				// follow the copy to its source path and revision
				path = PathUtil.join(copyPath, restOfPath);
				endRevision = changedPath.getCopyRevision();
				return true;
				}
			}
		else
			{
			return true;
			}
		}
	}
