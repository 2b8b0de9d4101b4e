package talvatra;

import java.util.Comparator;

/**
 * Orders revision ranges by their start.
 */
class RevisionRangeComparator implements Comparator
	{
	public int compare(Object o1, Object o2)
		{
		long start1 = ((RevisionRange) o1).getStart();
		long start2 = ((RevisionRange) o2).getStart();
		// Compared explicitly because subtracting two longs and casting to int could overflow and
		// flip the sign.
		return start1 < start2 ? -1 : (start1 == start2 ? 0 : 1);
		}
	}
