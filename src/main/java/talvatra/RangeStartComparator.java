/*
 * Orders RevisionRanges by start revision through CompareUtils.compareNullsLast; compare casts
 * both arguments, so any other type throws ClassCastException.
 */
package talvatra;

import java.util.Comparator;

final class RangeStartComparator implements Comparator
{
	public int compareStart(final RevisionRanges r1, final RevisionRanges r2)
	{
		return CompareUtils.compareNullsLast(r1.start, r2.start);
	}

	public int compare(final Object o1, final Object o2)
	{
		return compareStart((RevisionRanges) o1, (RevisionRanges) o2);
	}
}
