package talvatra;

/**
 * Something that belongs to an owner, such as a tree entry to its parent node.
 */
public interface EntryOwner {
    Object getOwner();
}
