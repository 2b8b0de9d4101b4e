/*
 * Orders RevisionRanges by ascending start revision, putting a null start after every non-null one
 * and treating two null starts as equal; compare casts both arguments to RevisionRanges.
 */
package talvatra;

import java.util.Comparator;

final class RangeStartNullsLastComparator implements Comparator
{
	public int compareStartNullsLast(final RevisionRanges r1, final RevisionRanges r2)
	{
		if (r1.getStart() == null)
		{
			if (r2.getStart() == null)
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}
		else if (r2.getStart() == null)
		{
			return -1;
		}

		return CompareUtils.compareLongs(r1.getStart().longValue(), r2.getStart().longValue());
	}

	public int compare(final Object o1, final Object o2)
	{
		return compareStartNullsLast((RevisionRanges) o1, (RevisionRanges) o2);
	}
}
