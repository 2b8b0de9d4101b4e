package talvatra;

import java.util.List;

/**
 * Walks the entries below a root: those the filters let through go to accepted, every listed
 * entry goes to all.
 */
public interface Traversal<T> {
	/**
	 * Fills both lists as it walks; the result counts the entries the filters hid.
	 */
	TraversalResult collect(T root, List accepted, List all);
}
