package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column of one whole number per row, shown as its decimal text and sorted by the number.
 */
public abstract class AbstractLongColumn extends TextColumn {
	protected AbstractLongColumn(@NotNull final String name) {
		super(name);
	}

	protected abstract long getLongValue(Object item);

	public String getText(final Object item) {
		// Plain decimal with no grouping, so 1234567 shows as 1234567.
		return String.valueOf(getLongValue(item));
	}

	@Override
	public boolean isCellRightAligned() {
		return true;
	}

	@Override
	public int compare(@NotNull final Object row1, @NotNull final Object row2, final boolean directed) {
		// Sorts by numeric value, not by text, so 9 comes before 10; directed is passed to
		// compareDirected.
		return CompareUtils.compareDirected(CompareUtils.compareLongs(getLongValue(row1), getLongValue(row2)), directed);
	}
}
