package talvatra;

import java.util.Comparator;

/**
 * Orders locations by root path, with nulls first, and then by repository path.
 */
public class RepositoryLocationComparator
	implements Comparator
{
	public static final RepositoryLocationComparator INSTANCE = new RepositoryLocationComparator();

	private RepositoryLocationComparator() {
	}

	public int compareLocations(RepositoryLocation l1, RepositoryLocation l2) {
		final int rootCompare = CompareUtils.compareNullsFirst((Comparable) l1.getRootRef().getAbsolutePath(),
				(Comparable) l2.getRootRef().getAbsolutePath());
		if (rootCompare != 0) {
			return rootCompare;
		}

		return PathOrder.getInstance().compare(l1.getRepoPath(), l2.getRepoPath());
	}

	public int compare(Object o1, Object o2) {
		return compareLocations((RepositoryLocation) o1, (RepositoryLocation) o2);
	}
}
