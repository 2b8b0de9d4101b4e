package talvatra;

/**
 * The role a WorkspaceContext plays when it is handed on as the host of the workspace.
 */
public interface WorkspaceHost {
}
