/*
 * Lazy content provider for a virtual TableViewer. It keeps its own copy of the input list, sorted
 * by the inherited comparator when one is set. The table asks for rows by index through
 * updateElement and receives the element at that position of the copy. resort reapplies the
 * comparator to the copy, and the input list itself is left untouched.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

final class LazyRowContentProvider extends SortableContentProvider implements ILazyContentProvider {
	private final TableViewer viewer;
	private List rows;

	public LazyRowContentProvider(final TableViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void updateElement(final int index) {
		if (rows == null) {
			return;
		}

		// Indexes outside the copy are ignored, which also covers indexes left over after the
		// input shrank.
		if (index < 0 || index >= rows.size()) {
			return;
		}

		viewer.replace(rows.get(index), index);
	}

	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
		if (newInput != null && comparator != null) {
			// Sorting a copy leaves the input list untouched. Without a comparator a copy is still
			// kept, so a later resort cannot reorder the input list.
			rows = new ArrayList((List)newInput);
			sortRows();
		} else {
			// A null input clears the copy, so updateElement and resort then do nothing.
			rows = newInput == null ? null : new ArrayList((List)newInput);
		}
	}

	@Override
	public void resort() {
		// A resort alone does not refresh the viewer's items.
		if (rows != null && comparator != null) {
			sortRows();
		}
	}

	/**
	 * true returns the provider's own copy, sorted if a comparator is set. false returns the
	 * viewer's input list. Both are read-only views, or an empty list when missing.
	 */
	public List getRows(final boolean originalInput) {
		final List rows = (List)(originalInput ? this.rows : viewer.getInput());
		if (rows == null) {
			return Collections.emptyList();
		} else {
			return Collections.unmodifiableList(rows);
		}
	}

	private void sortRows() {
		try {
			Collections.sort(rows, comparator);
		} catch (final IllegalArgumentException e) {
			ViewContext.LOG.error("error sorting " + rows.size() + " rows by " + comparator.toString(), e);
		}
	}
}
