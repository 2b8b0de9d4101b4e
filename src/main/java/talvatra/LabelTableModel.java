package talvatra;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.jetbrains.annotations.NotNull;

/**
 * Orders the rows of a table by their labels, with the sorter subclasses create; without sorting
 * the rows keep their order.
 */
public abstract class LabelTableModel extends ViewerComparator {
	private final boolean sorting;
	private TableSorter sorter;

	protected LabelTableModel(final boolean sorting) {
		this.sorting = sorting;
	}

	@NotNull
	protected abstract TableSorter createModel();

	public abstract String getLabel(Object element);

	@Override
	public int compare(final Viewer viewer, final Object e1, final Object e2) {
		// An unsorted table compares every pair as equal, and no sorter is ever created for it.
		if (!sorting) {
			return 0;
		}
		if (sorter == null) {
			// The sorter is made once, on the first comparison; null labels compare as empty text.
			sorter = createModel();
		}
		return sorter.compare(TextUtil.nullToEmpty(getLabel(e1)), TextUtil.nullToEmpty(getLabel(e2)));
	}
}
