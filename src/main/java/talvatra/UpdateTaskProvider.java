/*
 * Holds everything the update dialog needs and builds that dialog when the blocking task asks for
 * its handle.
 */
package talvatra;

/**
 * Shows the update dialog and blocks until it returns; UpdateShellCommand reads the result with isYes.
 */
class UpdateTaskProvider extends BlockingResultTask {
  final RepositoryUrl repository;
  final StatusCache selection;
  final UpdateOptions sessionInfo;
  final CommandSession command;
  final UpdateOptions2 options;
  final DialogHost resources;
  final UpdateShellCommand owner;

  UpdateTaskProvider(UpdateShellCommand owner, RepositoryUrl repository, StatusCache selection, UpdateOptions sessionInfo, CommandSession command, UpdateOptions2 options, DialogHost resources) {
    this.owner = owner;
    this.repository = repository;
    this.selection = selection;
    this.sessionInfo = sessionInfo;
    this.command = command;
    this.options = options;
    this.resources = resources;
  }

  @Override
   protected ShellDialog createHandle() {
    // Each call builds a new dialog from the constructor's fields. It is told whether the
    // selection holds only directories and is given the command session resolved against itself.
    UpdateDialog dialog = new UpdateDialog(this.repository, this.selection.hasOnlyDirectories(), this.sessionInfo, this.command.resolve(this.command), this.options, this.resources);
    if (dialog == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return dialog;
    }
  }
}
