package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the status children the lister gives for a node, in the order of their formatted names,
 * and names a node by its formatted name.
 */
final class StatusNodeFactory implements ChildLister, ValueProvider {
	private final TextFormatter names;
	private final ChildLister lister;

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

	@NotNull
	public String getName(Object node) {
		return names.format(node);
	}

	public List listChildren(Object node) {
		final List children = new ArrayList(lister.listChildren(node));
		Collections.sort(children, new Comparator() {
			public int compare(Object child1, Object child2) {
				return NameComparator.compare(names.format(child1), names.format(child2));
			}
		});
		return children;
	}
}
