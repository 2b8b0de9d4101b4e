/*
 * Handles the primary choice of the annotate dialog. It reads the revision range and the
 * force-binary flag that the dialog stored when it closed, and builds a log context from the
 * owning command's collaborators. It then registers a WorkingCopyAnnotateCommand for the node of
 * the selected entry.
 */
package talvatra;

class AnnotateTask
  extends PrimaryChoiceListener {
  AnnotateTask(final AnnotateCommand owner, final AnnotateView dialog, final FileEntryStatus selectedEntry, final DialogHost host) {
    this.owner = owner;
    this.dialog = dialog;
    this.selectedEntry = selectedEntry;
    this.host = host;
  }

  @Override
  protected void onPrimary() {
    final RevisionResolver rangeInfo = dialog.getFileInfo();
    final boolean forceBinary = dialog.isBinary();
    final LogContext logContext = LogContext.create(this.owner.context, owner.view.getFrame(), this.owner.view.getWorkspace(), owner.changeDetector, owner.host, owner.filter, owner.textPanelFactory);

    CommandWrapper.register(this.owner.context, new WorkingCopyAnnotateCommand(this.selectedEntry.getNode(), rangeInfo, forceBinary, logContext, host));
  }

  final AnnotateView dialog;
  final FileEntryStatus selectedEntry;
  final DialogHost host;
  final AnnotateCommand owner;
}
