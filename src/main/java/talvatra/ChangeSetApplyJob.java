/*
 * Handles the primary choice of the change-set properties dialog. It copies the dialog's two flags
 * onto the change-set entry, then queues a job that applies the dialog's message to that entry
 * through the launcher's job queue.
 */
package talvatra;

class ChangeSetApplyJob extends PrimaryChoiceListener
{
  final StatusIndexEntry file;
  final ChangeSetPropertiesDialog dialog;
  final ProjectWorkingCopies changeSet;
  final DialogHost progress;
  final ChangeSetPropertiesLauncher owner;

  ChangeSetApplyJob(ChangeSetPropertiesLauncher owner, StatusIndexEntry file, ChangeSetPropertiesDialog dialog, ProjectWorkingCopies changeSet, DialogHost progress)
  {
    this.owner = owner;
    this.file = file;
    this.dialog = dialog;
    this.changeSet = changeSet;
    this.progress = progress;
  }

  @Override
  protected void onPrimary()
  {
    // The flags are written before the job is submitted, so they are already on the entry when the
    // queued job runs.
    this.file.setKeepFilesSet(this.dialog.isKeepFilesSet());
    this.file.setKeepFilesChecked(this.dialog.isKeepFilesChecked());

    // The same ProjectWorkingCopies object is passed both as the change-set store and as the
    // completion callback.
    this.owner.context.getJobQueue().submit(new ChangeSetRemoveFilesJob(this.changeSet, this.file, this.dialog.getMessage(), this.changeSet.getTarget(), this.changeSet, this.owner.context.getRepositoryProvider(), this.progress, new ChangeSetFilter()));
  }
}
