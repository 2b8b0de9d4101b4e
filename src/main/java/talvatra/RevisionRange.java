package talvatra;

import java.util.Iterator;
import java.util.List;

/**
 * The revisions from start to end, both included.
 */
class RevisionRange
	{
	private final long start;
	private final long end;

	public static long maxEnd(List ranges)
		{
		// An empty list yields -1, which lies below every range end the constructor can accept
		// when ranges start at zero or above.
		long max = -1;
		for (Iterator it = ranges.iterator(); it.hasNext();)
			{
			max = Math.max(max, ((RevisionRange) it.next()).getEnd());
			}
		return max;
		}

	/**
	 * False for an empty list; true if any range holds rev.
	 */
	public static boolean containsRevision(List ranges, long rev)
		{
		for (Iterator it = ranges.iterator(); it.hasNext();)
			{
			if (((RevisionRange) it.next()).contains(rev))
				{
				return true;
				}
			}
		return false;
		}

	public RevisionRange(long start, long end)
		{
		// A range may hold a single revision (start == end) but never run backwards.
		Diagnostics.check(start <= end, start + " " + end);
		this.start = start;
		this.end = end;
		}

	public long getStart()
		{
		return start;
		}

	public long getEnd()
		{
		return end;
		}

	public boolean contains(long rev)
		{
		return rev >= start && rev <= end;
		}
	}
