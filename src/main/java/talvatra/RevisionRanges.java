/*
 * Parses, checks, normalises and formats revision range expressions such as "1-10,!5,20-HEAD".
 * parse splits the text into included ranges and excluded ranges (prefixed "!"), sorts each list
 * by start, rejects overlaps, merges adjacent ranges and checks where HEAD may appear. It then
 * cuts the excluded revisions out of the included list. format goes the other way, merging
 * touching ranges into comma-separated text. An instance has a start of at least 0 and an end that
 * is either null for HEAD or not below the start.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parsed and checked revision range(s), always consisting of a start revision and null (i.e. 'HEAD') or an end revision. The
 * contract for creating and parsing revision ranges strings is defined by {@link RevisionRanges#parse parse()}.
 */

public final class RevisionRanges
{
	final Long start; // not null
	@Nullable private final Long end; // may be null for 'HEAD'


	/**
	 * Produces comma-separated text in which overlapping or touching ranges are merged and an open
	 * end is written as HEAD; an empty list gives an empty string.
	 */
	public static String format(@NotNull final List ranges)
	{
		if (ranges.isEmpty())
		{
			return "";
		}

		// sort the ranges using a nulls-last comparator
		final List sortedRanges = new ArrayList(ranges);
		// Sorting by start lets one pass merge neighbours, and mapping a null end to
		// Long.MAX_VALUE below makes HEAD the largest end.
		Collections.sort(sortedRanges, new RangeStartNullsLastComparator());

		final StringBuilder revRange = new StringBuilder();

		// merge ranges (show disconnected ranges separate)
		long currentStart = -1;
		long currentEnd = -1;
		for (final Iterator iterator = sortedRanges.iterator(); iterator.hasNext();)
		{
			final RevisionRanges range = (RevisionRanges) iterator.next();

			final long nextStart = range.start;
			final long nextEnd;
			if (range.end != null)
			{
				nextEnd = range.end.longValue();
			}
			else
			{
				nextEnd = Long.MAX_VALUE;
			}

			// currentStart is -1 only before the first range, since a real start is never
			// negative.
			if (currentStart == -1)
			{
				currentStart = nextStart;
				currentEnd = nextEnd;
			}
			else if (currentEnd == Long.MAX_VALUE || nextStart <= currentEnd + 1)
			{
				// This branch runs when the open range already ends at HEAD or the next range
				// starts no later than one past its end; testing MAX_VALUE first keeps currentEnd
				// + 1 from overflowing. Example: 1-3, 4 and 7-HEAD merge to 1-4 here, then 7 opens
				// a new range, giving "1-4,7-HEAD".
				currentEnd = Math.max(currentEnd, nextEnd);
			}
			else
			{
				// A gap of at least one revision closes the current range and opens the next.
				RevisionRanges.appendRange(revRange, currentStart, currentEnd);
				currentStart = nextStart;
				currentEnd = nextEnd;
			}

		}

		// The last open range is written only here, after the loop.
		RevisionRanges.appendRange(revRange, currentStart, currentEnd);

		return revRange.toString();
	}

	/**
	 * Returns the included ranges sorted, merged and with exclusions removed; empty text gives an
	 * empty list, and malformed text throws NumberFormatException from the helpers.
	 */
	@NotNull
	public static List parse(@NotNull final String rangeString, final boolean headAllowed)
	{
		if (TextUtil.isEmpty(rangeString))
		{
			return Collections.emptyList();
		}

		final List ranges = new ArrayList();
		final List popRanges = new ArrayList();
		RevisionRanges.parseTokens(rangeString, headAllowed, ranges, popRanges);
		Diagnostics.check(ranges.size() > 0 || popRanges.size() > 0);

		// Both lists are sorted first because validation compares each range only with the one
		// before it.
		RevisionRanges.sortRanges(ranges);
		RevisionRanges.sortRanges(popRanges);

		RevisionRanges.validateRanges(ranges);
		RevisionRanges.validateHeadPlacement(ranges, headAllowed);
		// Excluded ranges may never end at HEAD, which excludeRanges relies on when it reads their
		// end.
		RevisionRanges.validateHeadPlacement(popRanges, false);

		// Example: "1-10,!5" leaves 1-4 and 6-10. HEAD placement is checked again because
		// exclusion rewrites the list.
		RevisionRanges.excludeRanges(ranges, popRanges);
		RevisionRanges.validateHeadPlacement(ranges, headAllowed);

		return ranges;
	}

	/**
	 * Rejects a negative start and an end below the start; a null end stands for HEAD.
	 */
	public RevisionRanges(@NotNull final Long start, @Nullable final Long end)
	{
		Diagnostics.check(start.longValue() >= 0);
		Diagnostics.check(end == null || start.longValue() <= end.longValue());

		this.start = start;
		this.end = end;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		final RevisionRanges that = (RevisionRanges) o;
		return start.longValue() == that.start.longValue() && CompareUtils.equal(end, that.end);
	}

	@Override
	public int hashCode()
	{
		int result;
		// The hash is 31 times the start's hash plus the end's hash when there is an end, using
		// the same two values as equals.
		result = start.hashCode() * 31;
		if (end != null)
		{
			result += end.hashCode();
		}
		return result;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append(start);
		// A single revision prints as "5"; otherwise the text is "1-3", or "7-HEAD" for an open
		// end.
		if (!CompareUtils.equal(start, end))
		{
			sb.append('-');
			if (end != null)
			{
				sb.append(end);
			}
			else
			{
				sb.append("HEAD");
			}
		}
		return sb.toString();
	}

	public Long getStart()
	{
		return start;
	}

	@Nullable
	public Long getEnd()
	{
		return end;
	}


	/**
	 * Splits the text at ";", ",", " ", "|" and "/", keeping delimiters as tokens so that doubled,
	 * leading or trailing ones are caught. Each parsed range is added to ranges, or to popRanges
	 * when it starts with "!".
	 */
	private static void parseTokens(final String rangeString, final boolean headAllowed, final List ranges, final List popRanges)
	{
		String currentString;
		final String headNotAllowedInSingle = "'HEAD' is not allowed for a single revision.";
		final String headNotAllowedInStart = "'HEAD' is not allowed for the range start.";
		final String headNotAllowedInEnd = "'HEAD' is not allowed for the range end.";
		boolean lastTokenWasDelimiter = true; // initial setting makes an expression starting with a delimiter invalid
		final String DELIM_STRING = ";, |/";

		final StringTokenizer tokens = new StringTokenizer(rangeString, DELIM_STRING, true);
		while (tokens.hasMoreTokens())
		{
			String range = tokens.nextToken();

			// trim blanks
			if (range.length() == 1)
			{
				final char c = range.charAt(0);
				// Spaces are skipped without changing the delimiter flag, so "1, 2" and "1 2" are
				// valid while "1,,2" is not; a space never counts as a delimiter.
				if (c == ' ')
				{
					continue;
				}
				if (TextUtil.containsChar(DELIM_STRING, c))
				{
					if (lastTokenWasDelimiter)
					{
						throw new NumberFormatException("Duplicate delimiters (;,|/) are not allowed.");
					}
					lastTokenWasDelimiter = true;
					continue;
				}
			}

			lastTokenWasDelimiter = false;

			// check start
			final List rangesList;
			final boolean allowHeadAtEndCurrent;
			// An excluded range never accepts HEAD at its end, whatever headAllowed says.
			if (range.startsWith("!"))
			{
				rangesList = popRanges;
				range = range.substring(1);
				allowHeadAtEndCurrent = false;
			}
			else
			{
				rangesList = ranges;
				allowHeadAtEndCurrent = headAllowed;
			}

			// separate into single/start and end (probably without '-')
			final Long singleOrStart;
			final Long end;

			currentString = range;
			// Only the first '-' splits the token, so "3-HEAD" gives start 3 and an open end; a
			// leading '-' leaves an empty start that fails to parse.
			final int pos = currentString.indexOf('-');

			if (pos == -1)
			{
				singleOrStart = RevisionRanges.parseRevisionWithMessage(currentString, headNotAllowedInSingle);
				end = singleOrStart;
			}
			else
			{
				final String start = currentString.substring(0, pos);
				currentString = currentString.substring(pos + 1);
				singleOrStart = RevisionRanges.parseRevisionWithMessage(start, headNotAllowedInStart);
				// HEAD at the end yields null only when allowed; otherwise it raises the range-end
				// message.
				end = allowHeadAtEndCurrent ? RevisionRanges.parseRevision(currentString) : RevisionRanges.parseRevisionWithMessage(currentString, headNotAllowedInEnd);

				// A descending pair such as "10-5" is rejected here with advice to use a reverse
				// merge instead.
				if (end != null && singleOrStart > end)
				{
					throw new NumberFormatException("Invalid range '" + range + "': Please use only ascending ranges and select 'Reverse Merge' instead.");
				}
			}

			// finally check if all is fine and store parsed range
			final RevisionRanges revisionRange = new RevisionRanges(singleOrStart, end);
			rangesList.add(revisionRange);
		}
		// A trailing delimiter, as in "1,", leaves the flag set when the loop ends.
		if (lastTokenWasDelimiter)
		{
			throw new NumberFormatException("Expression must not end with a delimiter (;,|/).");
		}
	}

	/**
	 * A null (HEAD) end is allowed only on the last range and only when headAllowed; either
	 * violation throws AssertionFailure, not NumberFormatException.
	 */
	private static void validateHeadPlacement(final List ranges, final boolean headAllowed)
	{
		final int rangesLastIndex = ranges.size() - 1;
		for (int i = 0; i <= rangesLastIndex; i++)
		{
			final RevisionRanges range = (RevisionRanges) ranges.get(i);
			if (range.end == null)
			{
				if (i < rangesLastIndex)
				{
					throw new AssertionFailure("only the last range may end with HEAD");
				}
				if (!headAllowed)
				{
					throw new AssertionFailure("no range must end with HEAD");
				}
			}
		}
	}

	/**
	 * Applies each excluded range in turn; each must have an end, which parseTokens guarantees by
	 * refusing HEAD after "!".
	 */
	private static void excludeRanges(final List inclusiveList, final Iterable excRangesIter)
	{
		for (final Iterator iterator = excRangesIter.iterator(); iterator.hasNext();)
		{
			final RevisionRanges excRange = (RevisionRanges) iterator.next();
			final long exStart = excRange.start.longValue();
			Diagnostics.checkNotNull(excRange.end);
			final long exEnd = excRange.end.longValue();

			RevisionRanges.excludeRange(inclusiveList, exStart, exEnd);
		}
	}

	/**
	 * Walks the included list, which is sorted by start, and replaces each range that meets the
	 * excluded span with its parts below and above that span. i moves past inserted pieces so they
	 * are not visited again, and the walk stops at the first range starting after excludeEnd.
	 */
	private static void excludeRange(final List inclusiveList, final long excludeStart, final long excludeEnd)
	{
		for (int i = 0; i < inclusiveList.size();)
		{
			final RevisionRanges inclusiveRange = (RevisionRanges) inclusiveList.get(i);

			final long inclusiveStart = inclusiveRange.start.longValue();
			if (excludeEnd < inclusiveStart)
			{
				break;
			}

			if (inclusiveRange.end != null)
			{
				final long inclusiveEnd = inclusiveRange.end.longValue();
				// A range that lies wholly below the exclusion stays unchanged.
				if (excludeStart > inclusiveEnd)
				{
					i++;
					continue;
				}

				// Example: 1-10 minus 5 becomes 1-4 and 6-10, while 1-10 minus 1-10 leaves
				// nothing.
				inclusiveList.remove(i);

				// add lower range
				if (inclusiveStart <= excludeStart - 1)
				{
					inclusiveList.add(i, new RevisionRanges(Long.valueOf(inclusiveStart), Long.valueOf(excludeStart - 1)));
					i++;
				}

				// add upper range
				if (excludeEnd + 1 <= inclusiveEnd)
				{
					inclusiveList.add(i, new RevisionRanges(Long.valueOf(excludeEnd + 1), Long.valueOf(inclusiveEnd)));
					i++;
				}
			}
			else
			{
				// An open range always keeps an open upper part, so 5-HEAD minus 8 becomes 5-7 and
				// 9-HEAD.
				inclusiveList.remove(i);

				// add lower range
				if (inclusiveStart <= excludeStart - 1)
				{
					inclusiveList.add(i, new RevisionRanges(Long.valueOf(inclusiveStart), Long.valueOf(excludeStart - 1)));
					i++;
				}

				// add upper range
				inclusiveList.add(i, new RevisionRanges(Long.valueOf(excludeEnd + 1), null));
				i++;
			}
		}
	}

	/**
	 * Expects ranges sorted by start. It rejects equal starts, a HEAD end before the last range
	 * and overlaps, and it merges directly adjacent ranges in place.
	 */
	private static void validateRanges(final List sortedRanges)
	{
		long startTemp;
		long endTemp;
		long start;

		for (int i = 1; i < sortedRanges.size(); i++)
		{
			final RevisionRanges r1 = (RevisionRanges) sortedRanges.get(i - 1);
			final RevisionRanges r2 = (RevisionRanges) sortedRanges.get(i);
			if (r1.start.longValue() == r2.start.longValue())
			{
				throw new NumberFormatException("Overlapping ranges are not allowed.");
			}
		}
		for (int i = 1; i < sortedRanges.size(); i++)
		{
			final RevisionRanges r1 = (RevisionRanges) sortedRanges.get(i - 1);
			final RevisionRanges r2 = (RevisionRanges) sortedRanges.get(i);

			if (r1.end == null)
			{
				throw new NumberFormatException("Only the range with the highest start revision may end with the 'HEAD' revision.");
			}

			startTemp = r1.start.longValue();
			endTemp = r1.end.longValue();

			start = r2.start.longValue();

			// overlapping
			if (MathUtil.overlaps(startTemp, start, endTemp))
			{
				throw new NumberFormatException("Overlapping ranges are not allowed.");
			}

			// concatenate ranges
			if (endTemp + 1 == start)
			{
				// Adjacent ranges such as 1-3 and 4-6 become 1-6, and i is stepped back so the
				// merged range is compared with the next one.
				sortedRanges.remove(i);
				sortedRanges.remove(i - 1);
				sortedRanges.add(i - 1, new RevisionRanges(Long.valueOf(startTemp), r2.end));
				i--;
			}

		}
	}

	private static void sortRanges(final List ranges)
	{
		Collections.sort(ranges, new RangeStartComparator());
	}

	/**
	 * Writes one range, with a comma before it unless it comes first; Long.MAX_VALUE is written as
	 * HEAD, and a start of -1 writes nothing.
	 */
	private static void appendRange(final StringBuilder sb, final long start, final long end)
	{
		if (start == -1)
		{
			return;
		}
		if (sb.length() > 0)
		{
			sb.append(',');
		}

		if (start == end)
		{
			if (start != Long.MAX_VALUE)
			{
				sb.append(start);
			}
			else
			{
				// head
				sb.append("HEAD");
			}
		}
		else
		{
			sb.append(start);
			sb.append('-');
			if (end != Long.MAX_VALUE)
			{
				sb.append(end);
			}
			else
			{
				// head
				sb.append("HEAD");
			}
		}
	}

	/**
	 * Turns a HEAD result (null) into an error carrying the caller's message, so a non-null
	 * revision always comes back.
	 */
	@NotNull
	private static Long parseRevisionWithMessage(@NotNull final String revStr, @NotNull final String headNotAllowedMessage)
	{
		final Long rev = RevisionRanges.parseRevision(revStr);

		if (rev == null)
		{
			throw new NumberFormatException(headNotAllowedMessage);
		}
		return rev;
	}

	/**
	 * Returns null for "head" in any letter case and with surrounding blanks; any other text must
	 * be a non-negative decimal number, or NumberFormatException is thrown with a readable
	 * message.
	 */
	@Nullable
	private static Long parseRevision(@NotNull final String revStr)
	{
		Long num = null;
		if (!revStr.trim().toLowerCase().equals("head"))
		{
			try
			{
				num = new Long(revStr);
			}
			catch (final NumberFormatException nfe)
			{
				throw new NumberFormatException("Could not parse revision '" + revStr + "'.");
			}

			if (num.longValue() < 0)
			{
				throw new NumberFormatException("No negative revisions allowed.");
			}
		}

		return num;
	}
}
