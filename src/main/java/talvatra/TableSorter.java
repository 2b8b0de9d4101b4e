package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Compares the labels of two table rows.
 */
public interface TableSorter {
	/**
	 * Like Comparator: negative, zero or positive for before, equal or after.
	 */
	int compare(@NotNull String label1, @NotNull String label2);
}
