/*
 * Runnable queued by doRun when the user declines the working copy upgrade; it closes the
 * workspace's current project.
 */
package talvatra;

class CloseProjectTask
        implements Runnable
{
    final ProjectOpener project;

    CloseProjectTask(ProjectOpener project)
    {
        this.project = project;
    }

    public void run()
    {
        this.project.projectActions.getWorkspace().closeProject();
    }
}
