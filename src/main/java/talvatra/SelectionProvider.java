package talvatra;

/**
 * Gives access to the items selected in a view; views hand it to the actions that work on them.
 */
public interface SelectionProvider {
}
