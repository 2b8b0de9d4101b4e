/*
 * When the working-copy dialog succeeds, fires the selection event of the owner's view context and
 * then the owner's change dispatcher, and saves the projects. If the dialog produced a root list,
 * it submits a scan task for that list.
 */
package talvatra;

class SettingsLoadCallback extends CallbackBase
{
  final SettingsLoadTask owner;
  final AddWorkingCopyDialog job;

  SettingsLoadCallback( SettingsLoadTask owner, AddWorkingCopyDialog job )
  {
    this.owner = owner;
    this.job = job;
  }

  protected void onSuccess()
  {
    // checkNotNull stops here when the view context has no selection event, before anything fires
    // or is saved.
    ProjectWorkingCopies selectionEvent = Diagnostics.checkNotNull( owner.actionContext.getSelectionEvent() );
    selectionEvent.fire();

    owner.refresher.fire();
    owner.repositoryAccess.saveProjects();

    RootList rootEntry = job.getRootList();
    // A null root list skips only the scan; the firing and saving above have already happened.
    if ( rootEntry != null )
    {
      owner.actionContext.getTaskManager().submit( ScanTask.create( rootEntry, owner.selection, owner.dialogs, owner.actionContext, owner.treeModel ) );
    }
  }
}
