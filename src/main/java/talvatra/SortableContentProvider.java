package talvatra;

import java.util.Comparator;

/**
 * Content provider that keeps its rows in the order of its comparator; a new comparator sorts them
 * again at once.
 */
abstract class SortableContentProvider implements RowProvider {
	protected Comparator comparator;

	public void setComparator(final Comparator comparator) {
		// resort runs at once and reads the new comparator from the field.
		this.comparator = comparator;
		resort();
	}

	public abstract void resort();
}
