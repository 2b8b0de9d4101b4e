package talvatra;

/**
 * Compares revision numbers.
 */
final class RevisionNumberColumn extends SortedColumn {

	public RevisionNumberColumn() {
		super(LogStrings.getRevisionLabel());
	}

	/**
	 * Shows the revision number in decimal form.
	 */
	public String format(RevisionPropertiesSource rev) {
		if (rev == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return String.valueOf(rev.getRevisionInfo().getRevision());
	}

	/**
	 * Orders nodes by revision number; asc picks the direction, and LongComparators decides how
	 * missing values sort.
	 */
	public int compare(RevisionPropertiesSource leftNode, RevisionPropertiesSource rightNode, boolean asc) {
		if (leftNode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (rightNode == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		return LongComparators.compareNullable(
				leftNode.getRevisionInfo().getRevision(), rightNode.getRevisionInfo().getRevision(), asc);
	}

	@Override
	public String formatValue(Object o) {
		// A null value is rejected by format with IllegalArgumentException.
		return format((RevisionPropertiesSource) o);
	}

	/**
	 * Untyped entry point; arguments must be RevisionPropertiesSource, and a null one is rejected by the
	 * typed overload.
	 */
	public int compare(Object o, Object o1, boolean asc) {
		// Casting null succeeds, so a null argument reaches the typed checks. Any other type fails
		// here with ClassCastException.
		return compare((RevisionPropertiesSource) o, (RevisionPropertiesSource) o1, asc);
	}

}
