package talvatra;

/**
 * Items without a branch always sort last regardless of direction; only named branches follow the
 * sort direction.
 */
public final class EntryBranchColumn extends SortedColumn<FileEntryStatus> {
	private final LayoutRegistry branchLocator;

	public EntryBranchColumn(final LayoutRegistry branchLocator) {
		super(ColumnNames.getBranch());
		this.branchLocator = branchLocator;
	}

	@Override
	public int compare(final FileEntryStatus o1, final FileEntryStatus o2, final boolean ascending) {
		if (o1 == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (o2 == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		final LayoutLocation b1 = findBranch(o1, branchLocator);
		final LayoutLocation b2 = findBranch(o2, branchLocator);
		if (b1 == null) {
			// Returned before the direction is applied, so items without a branch stay last in
			// both directions.
			return b2 == null ? 0 : 1;
		} else if (b2 == null) {
			return -1;
		}
		// Unnamed locations such as trunk sort before named branches.
		final int result = CompareUtils.compareNullsLast((Comparable) b1.getName(), (Comparable) b2.getName());
		// Only the comparison of named locations is reversed for descending order.
		return CompareUtils.compareDirected(result, ascending);
	}

	@Override
	public String formatValue(final FileEntryStatus item) {
		if (item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final LayoutLocation branch = findBranch(item, branchLocator);
		if (branch == null) {
			// Items without a branch show no text.
			return null;
		}
		return LayoutLocation.describe(branch);
	}

	private static LayoutLocation findBranch(final FileEntryStatus item, final LayoutRegistry branchLocator) {
		final RepositoryUrl url = item.getLocation();
		// Every missing link gives null, which sorts last and shows no text.
		if (url == null) {
			return null;
		}
		final TagBranchLayout positions = branchLocator.findLayout(url, true);
		if (positions == null) {
			return null;
		}
		final LayoutPaths matcher = positions.getMatcher();
		if (matcher == null) {
			return null;
		}
		return matcher.classify(url);
	}
}
