package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the status children the lister gives for a node, in the order of their formatted names,
 * and names the nodes of the tree and the files of its table.
 */
final class StatusNodeFactory implements ChildLister, ValueProvider {
	private final TextFormatter names;
	private final ChildLister lister;

	/**
	 * The default formatter and lister cast every node to ViewNode, so any other node type throws
	 * ClassCastException.
	 */
	StatusNodeFactory() {
		this(new TextFormatter() {
			@NotNull
			public String format(@NotNull Object value) {
				return ((ViewNode) value).getDisplayName();
			}
		}, new ChildLister() {
			public List listChildren(Object node) {
				return ((ViewNode) node).getChildren();
			}
		});
	}

	StatusNodeFactory(@NotNull TextFormatter names, @NotNull ChildLister lister) {
		this.names = names;
		this.lister = lister;
	}

	/**
	 * A directory of the tree is named by its formatted name, a file of the table by its own name.
	 */
	@NotNull
	public String getName(Object node) {
		return node instanceof ViewNode ? names.format(node) : ((AbstractStatus) node).getName();
	}

	public List listChildren(Object node) {
		// The lister's list is copied before sorting, so the list it returned keeps its own order.
		final List children = new ArrayList(lister.listChildren(node));
		Collections.sort(children, new Comparator() {
			public int compare(Object child1, Object child2) {
				// Order comes from NameComparator on the formatted names, not from the nodes
				// themselves.
				return NameComparator.compare(names.format(child1), names.format(child2));
			}
		});
		return children;
	}
}
