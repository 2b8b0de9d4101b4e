/*
 * Returns the project settings given at construction as its configuration, so each project context
 * built by the workspace is bound to one settings object.
 */
package talvatra;

class FileStateProvider implements ConfigurationProvider {
    final ProjectSettings projectSettings;
    final WorkspaceContext context;

    FileStateProvider(WorkspaceContext workspace, ProjectSettings settings) {
        this.context = workspace;
        this.projectSettings = settings;
    }

    public ProjectSettings getConfiguration() {
        return this.projectSettings;
    }
}
