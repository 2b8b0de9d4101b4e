package talvatra;

import java.util.List;

/**
 * Lists the children that a tree shows below a node.
 */
public interface ChildLister {
	/**
	 * Returns a raw List; callers cast the elements themselves.
	 */
	List listChildren(Object node);
}
