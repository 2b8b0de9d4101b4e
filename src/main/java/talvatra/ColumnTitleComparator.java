/*
 * Orders column descriptors by their ids in case-sensitive String order, so "Zeta" sorts before
 * "alpha"; unbindNode uses it to sort hidden header-menu entries.
 */
package talvatra;

import java.util.Comparator;

import com.miratra.app.gui.ColumnDescriptor;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({
		  "ClassExplicitlyAnnotation"
})
class ColumnTitleComparator
		implements Comparator<ColumnDescriptor> {

	@NotNull
	final LargeTreeView view;

	ColumnTitleComparator(final LargeTreeView view) {
		this.view = view;
	}

	public int compare(
			final ColumnDescriptor col1,
			final ColumnDescriptor col2) {
		final String title1 = col1.getId();
		final String title2 = col2.getId();
		return title1.compareTo(title2);
	}
}
