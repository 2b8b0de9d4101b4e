/*
 * On the dialog's primary choice, reads the relative directory path and the add flag, and takes
 * the node of the single selected directory as base. It then runs a CreateDirectoryCommand under
 * the action's context and title. The path must be non-empty, which the command's constructor
 * checks.
 */
package talvatra;

class CreateDirectoryTask extends PrimaryChoiceListener {

  final CreateLocalDirectoryAction action;
  final CreateLocalDirectoryDialog dialog;
  final ItemSelection file;

  CreateDirectoryTask(CreateLocalDirectoryAction action, CreateLocalDirectoryDialog dialog, ItemSelection file) {
    this.action = action;
    this.dialog = dialog;
    this.file = file;
  }

  @Override
  protected void onPrimary() {
    RepoPath directory = this.dialog.getDirectory();
    boolean doAdd = this.dialog.isAddRequested();
    DirectoryNodeStatus node = this.file.getSingle();
    CommandFactory commandFactory = new CreateDirectoryCommand(node.getNode(), directory, doAdd);
    CommandExecution.execute(this.action.context, commandFactory, CreateLocalDirectoryAction.getTitle());
  }
}
