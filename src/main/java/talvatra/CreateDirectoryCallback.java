/*
 * Acts on a confirmed CreateDirectoryDialog. It reads the relative target path, the structure flag
 * and the message text, builds a query task for the parent folder joined with the target, and
 * dispatches a CreateStandardLayoutOperation through the action's connection listeners.
 */
package talvatra;

import java.util.Collections;

class CreateDirectoryCallback extends PrimaryChoiceListener {
  final CreateDirectoryDialog dialog;
  final RepoPath newPath;
  /**
   * Despite its name, this field holds the parent directory's URL as passed in by
   * CreateDirectoryAction.
   */
  final RepositoryUrl revision;
  final DialogHost shell;
  final CreateDirectoryAction owner;

  CreateDirectoryCallback(CreateDirectoryAction owner, CreateDirectoryDialog dialog, RepoPath newPath, RepositoryUrl revision, DialogHost shell) {
    this.owner = owner;
    this.dialog = dialog;
    this.newPath = newPath;
    this.revision = revision;
    this.shell = shell;
  }

  @Override
  protected void onPrimary() {
    RepoPath targetPath = dialog.getTargetUrl();
    boolean structureRequested = dialog.isStructureRequested();
    String selectedPath = dialog.getSelectedPath();

    // The query gets the full folder path, while the operation gets the parent URL and the
    // relative target path separately.
    RepoPath fullPath = RepoPath.join(newPath, targetPath);
    SvnTask task = owner.context.performQuery(fullPath, Collections.emptyList());

    owner.context.getListeners().dispatch(new CreateStandardLayoutOperation(revision, targetPath, structureRequested, selectedPath,
        owner.context.getProvider(), shell, task));
  }


}
