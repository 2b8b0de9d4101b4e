package talvatra;

import java.util.List;

/**
 * Runnable posted to the SWT thread that builds and runs the commit workflow for the captured
 * selection.
 */
class CommitTask implements Runnable {
  final StatusCache selection;
  final CommandSession request;
  final List paths;
  final Project2 listener;
  final EditorSettings progress;

  final CommitCommand owner;

  CommitTask(CommitCommand owner, StatusCache selection, CommandSession request, List paths, Project2 listener, EditorSettings progress) {
    this.owner = owner;
    this.selection = selection;
    this.request = request;
    this.paths = paths;
    this.listener = listener;
    this.progress = progress;
  }

  public void run() {
    CommitSessionFactory factory = CommitWorkflowFactoryChain.of(owner.context.getFactories().asList());

    // File entries are included unless the selection holds only directories.
    boolean includeFiles = !selection.hasOnlyDirectories();
    (ItemTreeDialog.createDialogForList(
        request.getPaths(), includeFiles, paths, listener, owner.state,
        factory, CommitCommand.wrapAction(request), request.getOptions(),
        request.getCallback(), request.resolveWith(request), owner.context.getRootUrl(), request.getContext(), progress)).open(DialogResultHandler.NO_OP);
  }
}
