/*
 * Opens the commit dialog for the selected paths; CommitCommand hands it to the SWT thread. It
 * combines the command context's factories into one CommitSessionFactory chain. It then passes the
 * selection, the resolved paths, the owner's state and the services of the request to
 * ItemTreeDialog, and opens the dialog with a no-op result handler.
 */
package talvatra;

import java.util.List;

class CommitTask implements Runnable {
  final StatusCache selection;
  final CommandSession request;
  final List paths;
  final WorkingCopyProject listener;
  final DialogHost progress;

  final CommitCommand owner;

  CommitTask(CommitCommand owner, StatusCache selection, CommandSession request, List paths, WorkingCopyProject listener, DialogHost progress) {
    this.owner = owner;
    this.selection = selection;
    this.request = request;
    this.paths = paths;
    this.listener = listener;
    this.progress = progress;
  }

  public void run() {
    // The factories are read from the command context when the task runs, not when it is created.
    CommitSessionFactory factory = CommitWorkflowFactoryChain.of(owner.context.getFactoryRegistry().getFactories());

    // True when the selection holds at least one existing directory.
    boolean hasDirectory = !selection.hasOnlyFiles();
    (ItemTreeDialog.createDialogForList(
        request.getStatusResolver(), hasDirectory, paths, listener, owner.state,
        factory, CommitCommand.wrapAction(request), request.getRunnableContext(),
        request.createCommitSession(), request.getProgressSupport().createTask(request), owner.context.getSettingsStore(), request.getDialogFactory(), progress)).open(DialogResultHandler.NO_OP);
  }
}
