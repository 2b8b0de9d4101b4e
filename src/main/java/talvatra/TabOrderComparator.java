/*
 * Orders controls by their grid cell, row first and then column, reading each control's
 * GridConstraints through TableGridLayout.getConstraints.
 */
package talvatra;

import java.util.Comparator;

import org.eclipse.swt.widgets.Control;

class TabOrderComparator implements Comparator {
	final TableGridLayout layout;

	/**
	 * Creates new instance.
	 */
	TabOrderComparator(TableGridLayout layout) {
		this.layout = layout;
	}

	public int compareControls(Control first, Control second) {
		// Compare rows indexes
		final GridConstraints firstConstraints = TableGridLayout.getConstraints(first);

		final GridConstraints secondConstraints = TableGridLayout.getConstraints(second);

		// Example: row 1, column 5 sorts before row 2, column 0; within row 1, column 2 sorts
		// before column 3.
		final int rowComparison = CompareUtils.compareInts(firstConstraints.getRow(),
				secondConstraints.getRow());
		if (rowComparison != 0) {
			return rowComparison;
		}

		// Same row -> compare columns
		return CompareUtils.compareInts(firstConstraints.getColumn(), secondConstraints.getColumn());
	}

	public int compare(Object first, Object second) {
		// The raw Comparator casts both arguments, so sorting anything but Controls throws
		// ClassCastException.
		return this.compareControls((Control) first, (Control) second);
	}
}
