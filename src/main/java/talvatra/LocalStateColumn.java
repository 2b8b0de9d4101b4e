package talvatra;

import org.jetbrains.annotations.NotNull;

public final class LocalStateColumn extends SortedColumn {
	/**
	 * Read once, when the class loads, and passed to the base column.
	 */
	public static final String propertyName = TableLabels.getLocalStateLabel();

	public LocalStateColumn() {
		super(propertyName);
	}

	public int compareStatuses(@NotNull FileEntryStatus left, @NotNull FileEntryStatus right, boolean asc) {
		if (left == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (right == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Tree-conflicted entries sort as conflicted, whatever their own kind.
		EntryStatusKind leftKind = getEffectiveKind(left);
		EntryStatusKind rightKind = getEffectiveKind(right);
		// Two modified entries are ordered by schedule, then by depth, both in the requested
		// direction.
		if (leftKind == EntryStatusKind.modified && rightKind == EntryStatusKind.modified) {
			int c = CompareUtils.compareDirected(CompareUtils.compareNullsLast(left.getSchedule(), right.getSchedule()), asc);
			if (c != 0) {
				return c;
			}
			return CompareUtils.compareDirected(CompareUtils.compareNullsLast(left.getDepth(), right.getDepth()), asc);
		}

		// Unless both entries are modified, they are ordered by kind alone.
		return CompareUtils.compareDirected(CompareUtils.compareNullsLast(leftKind, rightKind), asc);
	}

	public String getStatusText(@NotNull FileEntryStatus entry) {
		if (entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A null kind gives null text, not an empty string.
		EntryStatusKind kind = entry.getKind();
		if (kind == null) {
			return null;
		}

		// modified with changed properties gets a combined label, or props-only when the
		// schedule is unchanged. With unchanged depth it falls through to kind.getValue().
		if (kind == EntryStatusKind.modified && entry.getDepth() != PropertiesState.unchanged) {
			if (entry.getSchedule() != ContentsState.unchanged) {
				return TableLabels.getModifiedContentAndPropsLabel();
			}
			return TableLabels.getModifiedPropsOnlyLabel();
		}

		// Example: content and property conflicts give value + "(Content, Properties)" once the
		// trailing ", " is cut. With no parts the result is value + "()". There is no space before
		// "(".
		if (kind == EntryStatusKind.conflicted) {
			StringBuilder builder = new StringBuilder();

			builder.append(kind.getValue());
			builder.append("(");
			if (entry.getSchedule() == ContentsState.conflict) {
				builder.append("Content, ");
			}

			if (entry.getDepth() == PropertiesState.conflict) {
				builder.append("Properties, ");
			}

			// The action follows with no comma. Example: value + "(Content, Properties, " + action
			// + ")", which is not cut because it does not end in ", ".
			if (entry.hasTreeConflict()) {
				// getInfo() must be non-null whenever hasTreeConflict() is true.
				builder.append(entry.getInfo().getAction());
			}

			if (builder.toString().endsWith(", ")) {
				builder.setLength(builder.length() - 2);
			}
			builder.append(")");

			return builder.toString();
		}

		// Conflicted entries have already returned, so this suffix applies only to other kinds.
		if (entry.hasTreeConflict()) {
			// Example: value + " (Tree conflict: " + action + ")". There is a space before "("
			// here, unlike the conflicted form.
			return kind.getValue() + " (Tree conflict: " + entry.getInfo().getAction() + ")";
		}

		return kind.getValue();
	}

	/**
	 * Used only for sorting. getStatusText goes by the entry's own kind.
	 */
	private static EntryStatusKind getEffectiveKind(FileEntryStatus entry) {
		if (entry.hasTreeConflict()) {
			return EntryStatusKind.conflicted;
		}
		return entry.getKind();
	}

	@Override
	public String formatValue(Object value) {
		// Fails with a cast error for values that are not a FileEntryStatus.
		return getStatusText((FileEntryStatus) value);
	}

	public int compare(Object o1, Object o2, boolean ascending) {
		return compareStatuses((FileEntryStatus) o1, (FileEntryStatus) o2, ascending);
	}
}
