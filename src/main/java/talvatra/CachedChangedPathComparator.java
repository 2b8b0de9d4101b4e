/*
 * Singleton comparator that orders CachedChangedPaths by relative path with SVNKit's path
 * comparator, so it is meant for paths sharing one entry's root.
 */
package talvatra;

import java.util.Comparator;

public class CachedChangedPathComparator implements Comparator
	{
	public static final CachedChangedPathComparator INSTANCE = new CachedChangedPathComparator();

	private CachedChangedPathComparator()
		{}

	public int compareByPath(CachedChangedPath o1, CachedChangedPath o2)
		{
		return PathUtil.pathComparator.compare(o1.getRelativePath(), o2.getRelativePath());
		}

	public int compare(Object o1, Object o2)
		{
		return compareByPath((CachedChangedPath) o1, (CachedChangedPath) o2);
		}
	}
