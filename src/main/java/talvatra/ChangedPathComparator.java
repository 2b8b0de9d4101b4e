/*
 * Singleton comparator that orders any ChangedPath by its full path with SVNKit's path comparator;
 * compare casts both arguments, so other types throw ClassCastException.
 */
package talvatra;

import java.util.Comparator;

public class ChangedPathComparator implements Comparator
	{
	public static final ChangedPathComparator INSTANCE = new ChangedPathComparator();

	private ChangedPathComparator()
		{}

	public int compareByPath(ChangedPath o1, ChangedPath o2)
		{
		return PathUtil.pathComparator.compare(o1.getPath(), o2.getPath());
		}

	public int compare(Object o1, Object o2)
		{
		return compareByPath((ChangedPath) o1, (ChangedPath) o2);
		}
	}
