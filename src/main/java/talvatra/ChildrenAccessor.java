package talvatra;

import java.util.List;

/**
 * Gives the children of a tree node.
 */
public interface ChildrenAccessor<T> {
    /**
     * Typed only on the parent; the returned list is raw.
     */
    List getChildren(T parent);
}
