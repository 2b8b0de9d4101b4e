package talvatra;

/**
 * Sortable column showing each mapping's revision.
 */
final class ExternalRevisionColumn extends SortedColumn {
	public ExternalRevisionColumn() {
		super(ExternalsStrings.getRevisionLabel());
	}

	public String formatRevision(ExternalMapping mapping) {
		if (mapping == null) {
			// A null mapping fails at once instead of showing a value.
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Long revision = mapping.getRevision();

		// A null revision is shown as HEAD.
		return revision == null ? "HEAD" : String.valueOf(revision);
	}

	public int compareRevisions(ExternalMapping mapping0, ExternalMapping mapping1, boolean ascending) {
		if (mapping0 == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (mapping1 == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Null handling is left to compareNullable, and the sort direction is passed straight
		// through.
		return LongComparators.compareNullable(mapping0.getRevision(), mapping1.getRevision(), ascending);
	}

	@Override
	public boolean isCellRightAligned() {
		// Revisions are numbers, so cells are right-aligned.
		return true;
	}

	@Override
	public String formatValue(Object object) {
		// Every row must be an ExternalMapping; any other object fails the cast.
		return formatRevision((ExternalMapping)object);
	}

	public int compareValues(Object object0, Object object1, boolean ascending) {
		return compareRevisions((ExternalMapping)object0, (ExternalMapping)object1, ascending);
	}
}
