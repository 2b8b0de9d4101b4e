/*
 * Immutable path value whose string always uses forward slashes and ends with a slash, except
 * EMPTY, which holds the empty string. Equality, hashing and ordering all work on that string.
 */
package talvatra;

public final class NormalizedPath implements Comparable
{
	public static final NormalizedPath EMPTY;

	static
	{
		EMPTY = new NormalizedPath("");
	}

	private final String path;

	public static NormalizedPath of(String location)
	{
		if ("".equals(location))
			return EMPTY;
		// For example, a backslash-separated a\b and a/b/ both become a/b/ and compare equal.
		return new NormalizedPath(normalize(location));
	}

	/**
	 * The name must be a single segment: the child of a/ named b gives a/b/.
	 */
	public static NormalizedPath child(NormalizedPath parent, String name)
	{
		Diagnostics.check(!name.contains("/") && !name.contains("\\"));

		if ("".equals(name))
			return parent;
		return new NormalizedPath(normalize(parent.path + name));
	}

	private static String normalize(String path)
	{
		path = path.replace('\\', '/');
		if (!path.endsWith("/"))
			return path + "/";
		return path;
	}

	private NormalizedPath(String path)
	{
		this.path = path;
	}

	public int comparePath(NormalizedPath other)
	{
		return path.compareTo(other.path);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof NormalizedPath))
			return false;

		return path.equals(((NormalizedPath) obj).path);
	}

	@Override
	public int hashCode()
	{
		return path.hashCode();
	}

	@Override
	public String toString()
	{
		return path;
	}

	public String getPath()
	{
		return path;
	}

	/**
	 * The trailing slash stops a/ from matching ab/, and EMPTY is a prefix of every path.
	 */
	public boolean isPrefixOf(NormalizedPath location, boolean treatEqualAsPrefix)
	{
		if (!location.path.startsWith(path))
			return false;
		return treatEqualAsPrefix || location.path.length() > path.length();
	}

	public int compareTo(Object other)
	{
		return comparePath((NormalizedPath) other);
	}
}
