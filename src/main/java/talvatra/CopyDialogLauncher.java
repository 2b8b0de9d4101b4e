/*
 * Receives the repository root found for the copied item and opens a CopyDialog for it, using the
 * owning action's project and dialog host. It attaches a CopyDialogTask to that dialog.
 */
package talvatra;

class CopyDialogLauncher implements RepositoryHandler {

  final CopyAction owner;
  final AbstractStatus source;

  CopyDialogLauncher(CopyAction owner, AbstractStatus source) {
    this.owner = owner;
    this.source = source;
  }

  public void handleLocation(RepositoryUrl location) {
    CopyDialog dialog = new CopyDialog(
            location,
            this.source,
            this.owner.project,
            this.owner.context.getDialogHost()
    );
    dialog.open(new CopyDialogTask(this, dialog));
  }
}
