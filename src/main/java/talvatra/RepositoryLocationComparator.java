package talvatra;

import java.util.Comparator;

/**
 * Orders locations by root path, with nulls first, and then by repository path.
 */
public class RepositoryLocationComparator
	implements Comparator
{
	/**
	 * The constructor is private, so this single instance is the only one.
	 */
	public static final RepositoryLocationComparator INSTANCE = new RepositoryLocationComparator();

	private RepositoryLocationComparator() {
	}

	public int compareLocations(RepositoryLocation location1, RepositoryLocation location2) {
		// Only the root paths are null-checked by compareNullsLast. The locations and their root
		// refs must not be null.
		final int rootCompare = CompareUtils.compareNullsLast((Comparable) location1.getRootRef().getAbsolutePath(),
				(Comparable) location2.getRootRef().getAbsolutePath());
		if (rootCompare != 0) {
			return rootCompare;
		}

		// Reached only when both roots compare equal.
		return PathOrder.getInstance().compare(location1.getRepoPath(), location2.getRepoPath());
	}

	public int compare(Object o1, Object o2) {
		// Casts both arguments, so anything other than a RepositoryLocation throws
		// ClassCastException.
		return compareLocations((RepositoryLocation) o1, (RepositoryLocation) o2);
	}
}
