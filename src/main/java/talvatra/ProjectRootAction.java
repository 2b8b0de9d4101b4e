/*
 * Runnable queued by checkProjectRoots with the dialog's result; it closes the workspace's current
 * project.
 */
package talvatra;

class ProjectRootAction
        implements Runnable
{
    final int result;
    final ProjectOpener project;

    ProjectRootAction(ProjectOpener project, int result)
    {
        this.project = project;
        this.result = result;
    }

    public void run()
    {
        // Only result 4 removes the view's current project from the project list first; every
        // other value just closes.
        if (this.result == 4)
        {
            this.project.projects.removeProject(this.project.projectActions.getProject());
        }
        this.project.projectActions.getWorkspace().closeProject();

    }
}
