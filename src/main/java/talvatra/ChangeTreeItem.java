package talvatra;

/**
 * A directory entry of the change tree of a revision.
 */
public interface ChangeTreeItem extends ChangeElement {
}
