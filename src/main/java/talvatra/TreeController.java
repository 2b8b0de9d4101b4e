package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the children of a tree node in the order of their names.
 */
final class TreeController implements ChildLister {
	private final ValueProvider names;
	private final ChildLister children;

	TreeController(@NotNull ValueProvider names, @NotNull ChildLister children) {
		this.names = names;
		this.children = children;
	}

	public List listChildren(Object node) {
		// Works on a copy, so sorting never reorders the list the delegate returned.
		final List result = new ArrayList(children.listChildren(node));
		// The sort is stable, so children with equal names keep the delegate's order.
		Collections.sort(result, new NameComparator(names));
		return result;
	}
}
