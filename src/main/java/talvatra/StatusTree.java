package talvatra;

/**
 * The status tree of the working copy that actions work on, as the action context hands it on.
 */
public interface StatusTree {
}
