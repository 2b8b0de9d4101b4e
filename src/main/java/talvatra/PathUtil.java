/*
 * String helpers for slash-separated repository paths, built on SVNKit's SVNPathUtil. Most public
 * methods first normalize their inputs with trimSlashes, so callers can pass paths with or without
 * leading and trailing slashes. isAncestor underlies getRelativePath, and commonAncestor relies on
 * a private prefix scan that cuts only at slash boundaries.
 */
package talvatra;

import java.util.Comparator;

import org.tmatesoft.svn.core.internal.util.SVNPathUtil;

/**
 * Wrappers for SVNPathUtil's functions which guarantee that the return value has no leading or trailing slash.
 */
public class PathUtil
	{
	public static final Comparator pathComparator = SVNPathUtil.PATH_COMPARATOR;

	public static String trimSlashes(String s)
		{
		if (s == null || s.length() == 0)
			{
			return s;
			}

		// Paths containing "//" are passed through SVNKit's canonicalization before trimming.
		if (s.contains("//"))
			{
			s = SVNPathUtil.canonicalizeAbsolutePath(s);
			}

		// At most one slash is removed at each end, e.g. "/trunk/" becomes "trunk" and "/" becomes
		// the empty string.
		if (s.charAt(0) == '/')
			{
			s = s.substring(1);
			}

		if (s.length() > 0 && s.charAt(s.length() - 1) == '/')
			{
			s = s.substring(0, s.length() - 1);
			}

		return s;
		}

	/**
	 * Returns null for null, empty for empty, and otherwise the trimmed path with one trailing
	 * slash, e.g. "/trunk" gives "trunk/".
	 */
	public static String withTrailingSlash(String s)
		{
		s = trimSlashes(s);

		if (s == null)
			{
			return null;
			}
		else if (s.length() == 0)
			{
			return s;
			}
		else
			{
			return s + "/";
			}
		}

	public static boolean isAncestor(String potentialAncestor, String s)
		{
		Diagnostics.check(potentialAncestor != null);
		Diagnostics.check(s != null);
		potentialAncestor = trimSlashes(potentialAncestor);
		s = trimSlashes(s);

		// A matching prefix alone is not enough: "trunk" is an ancestor of itself and of "trunk/a"
		// but not of "trunkx", and the empty path is an ancestor of every path.
		if (s.startsWith(potentialAncestor))
			{
			return s.equals(potentialAncestor) || potentialAncestor.length() == 0 || s.charAt(potentialAncestor.length()) == '/';
			}
		else
			{
			return false;
			}
		}

	public static String join(String a, String b)
		{
		Diagnostics.check(a != null);
		Diagnostics.check(b != null);
		a = trimSlashes(a);
		b = trimSlashes(b);

		if (a.length() == 0)
			{
			return b;
			}
		else if (b.length() == 0)
			{
			return a;
			}
		else
			{
			return a + '/' + b;
			}
		}

	/**
	 * Returns the tail component of a path.
	 */
	public static String getTail(String s)
		{
		Diagnostics.check(s != null);
		return trimSlashes(SVNPathUtil.tail(s));
		}

	/**
	 * Returns the parent component of a path.
	 */
	public static String getParent(String s)
		{
		Diagnostics.check(s != null);
		return trimSlashes(SVNPathUtil.removeTail(s));
		}

	public static String getRelativePath(String potentialAncestor, String longerPath)
		{
		Diagnostics.check(potentialAncestor != null);
		Diagnostics.check(longerPath != null);
		potentialAncestor = trimSlashes(potentialAncestor);
		longerPath = trimSlashes(longerPath);

		// Returns null when longerPath is not under the ancestor, otherwise the remainder without
		// its separator, e.g. ("trunk", "trunk/a/b") gives "a/b", and equal paths give the empty
		// string.
		if (!isAncestor(potentialAncestor, longerPath))
			{
			return null;
			}
		else
			{
			return trimSlashes(longerPath.substring(potentialAncestor.length()));
			}
		}

	public static String commonAncestor(String a, String b)
		{
		Diagnostics.check(a != null);
		Diagnostics.check(b != null);
		a = trimSlashes(a);
		b = trimSlashes(b);

		return trimSlashes(commonPathPrefix(a, b));
		}

	/**
	 * Returns the longest common path prefix of two paths.
	 */
	private static String commonPathPrefix(String first, String second)
		{
		// Scans matching characters while remembering the last shared slash, so the result ends at
		// a path boundary: "trunk/ab" and "trunk/ac" give "trunk", not "trunk/a".
		if (first == null || second == null)
			{
			return null;
			}
		final int min = Math.min(first.length(), second.length());
		int lastSlashIdx = 0;
		int idx = 0;
		while (idx < min && first.charAt(idx) == second.charAt(idx))
			{
			if (first.charAt(idx) == '/')
				{
				lastSlashIdx = idx;
				}
			idx++;
			}

		// These returns handle one path equal to, or a parent of, the other, where no trailing
		// slash is shared, e.g. "trunk" and "trunk/a" give "trunk".
		if (idx == first.length() && idx == second.length())
			{
			// paths are equal.
			return first;
			}
		else if ((idx == first.length()) && second.charAt(idx) == '/')
			{
			// first is parent path of second.
			return first;
			}
		else if ((idx == second.length()) && first.charAt(idx) == '/')
			{
			// second is parent path for first.
			return second;
			}
		// If no slash was shared, lastSlashIdx stays 0 and the result is empty, e.g. for "a/x" and
		// "b/y".
		return first.substring(0, lastSlashIdx);
		}
	}
