package talvatra;

/**
 * The root of the workspace that actions work in, as the action context hands it on.
 */
public interface WorkspaceRoot {
}
