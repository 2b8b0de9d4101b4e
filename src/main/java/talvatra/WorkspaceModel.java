package talvatra;

/**
 * The dialog context of a project view's workspace.
 */
public interface WorkspaceModel extends DialogContext {
    /**
     * Closes the project shown in this workspace.
     */
    void closeProject();
}
