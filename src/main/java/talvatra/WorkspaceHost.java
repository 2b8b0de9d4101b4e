package talvatra;

/**
 * The role the workspace context plays when it is handed on as the host of the workspace.
 */
public interface WorkspaceHost {
}
