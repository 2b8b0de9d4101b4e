package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the sorter that orders table rows by their labels.
 */
public interface SorterFactory {
	@NotNull
	TableSorter createSorter();
}
