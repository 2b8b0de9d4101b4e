package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ValueMapper;

/**
 * Lists the children an accessor gives for a node, in the order of the names the mapper gives
 * them.
 */
final class SortedChildLister implements ChildLister {
	private final ChildrenAccessor accessor;
	private final ValueMapper names;

	SortedChildLister(@NotNull ChildrenAccessor accessor, @NotNull ValueMapper names) {
		this.accessor = accessor;
		this.names = names;
	}

	public List listChildren(Object node) {
		// A copy, so sorting never reorders the list the accessor returned.
		final List children = new ArrayList(accessor.getChildren(node));
		Collections.sort(children, new Comparator() {
			public int compare(Object child1, Object child2) {
				// String.valueOf turns a null name into "null", so a child without a name still
				// sorts.
				return NameComparator.compare(String.valueOf(names.apply(child1)), String.valueOf(names.apply(child2)));
			}
		});
		return children;
	}
}
