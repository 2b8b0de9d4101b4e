package talvatra;

/**
 * Confirmation callback that closes the project view and drops the project from the project list.
 */
class RemoveProjectTask extends PrimaryChoiceListener
{
final WorkingCopyProject project;
final RemoveWorkingCopiesHandler owner;

RemoveProjectTask(RemoveWorkingCopiesHandler owner, WorkingCopyProject project)
{
  this.project = project;
  this.owner = owner;
}

@Override
protected void onPrimary()
{
  // The view's project is closed before the project is removed from the list it shows.
  owner.projectContext.getWorkspace().closeProject();
  owner.workingCopyModel.getProjects().removeProject(this.project);
}
}
