package talvatra;

import java.util.Comparator;

/**
 * Orders locations by root path, with nulls first, and then by repository path.
 */
public class LocationComparator2
	implements Comparator
{
	public static final LocationComparator2 INSTANCE = new LocationComparator2();

	private LocationComparator2() {
	}

	public int compareLocations(RepositoryLocation l1, RepositoryLocation l2) {
		final int rootCompare = CompareUtils.compareNullsFirst((Comparable) l1.getRootRef().getAbsolutePath3(),
				(Comparable) l2.getRootRef().getAbsolutePath3());
		if (rootCompare != 0) {
			return rootCompare;
		}

		return PathOrder.getInstance().compare(l1.getRepoPath(), l2.getRepoPath());
	}

	public int compare(Object o1, Object o2) {
		return compareLocations((RepositoryLocation) o1, (RepositoryLocation) o2);
	}
}
