package talvatra;

class CreateDirectoryTask extends PrimaryChoiceListener {

  final CreateDirectoryAction2 action;
  final CreateDirectoryDialog2 dialog;
  final ItemSelection file;

  CreateDirectoryTask(CreateDirectoryAction2 action, CreateDirectoryDialog2 dialog, ItemSelection file) {
    this.action = action;
    this.dialog = dialog;
    this.file = file;
  }

  @Override
  protected void onPrimary() {
    // Set when the dialog was confirmed; parseDirectory has already rejected empty or invalid
    // paths.
    RepoPath directory = this.dialog.getDirectory();
    boolean doAdd = this.dialog.isAddRequested();
    ChangeNode2 node = this.file.getSingle();
    CommandFactory commandFactory = new CreateDirectoryCommand(node.getNode(), directory, doAdd);
    CommandExecution.execute(this.action.context, commandFactory, CreateDirectoryAction2.getTitle());
  }
}
