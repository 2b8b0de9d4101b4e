/*
 * Runnable queued by checkProjectRoots when the project is not in the project list; it closes the
 * workspace's current project.
 */
package talvatra;

class CloseProjectAfterRootMissing
        implements Runnable
{
    final ProjectOpener project;

    CloseProjectAfterRootMissing(ProjectOpener project)
    {
        this.project = project;
    }

    public void run()
    {
        this.project.projectActions.getWorkspace().closeProject();
    }
}
