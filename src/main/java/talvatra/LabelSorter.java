package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Sorts labels in natural, case-insensitive order, in the given direction.
 */
public final class LabelSorter implements TableSorter {
	@NotNull
	private final SortDirection direction;

	public LabelSorter(@NotNull final SortDirection direction) {
		this.direction = direction;
	}

	public int compare(@NotNull final String label1, @NotNull final String label2) {
		final int result = CompareUtils.compareNaturalIgnoreCase(label1, label2);
		// Only REVERSED negates the result; every other direction keeps the ascending natural
		// order.
		return direction == SortDirection.REVERSED ? -result : result;
	}
}
