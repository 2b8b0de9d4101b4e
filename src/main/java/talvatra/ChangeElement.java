package talvatra;

/**
 * An entry of the change tree of a revision: a directory or a changed file.
 */
public interface ChangeElement {
}
