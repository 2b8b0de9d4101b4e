/*
 * Runnable posted to the SWT thread by CompareActionHandler.execute. run starts a compare of the
 * chosen files through EditorOpener.startCompare, with ChangeDetector.NONE and ignoreEols true,
 * using services from the session and the handler's context.
 */
package talvatra;

import java.util.List;

class CompareSelectionRunnable implements Runnable {
  final List files;
  final CommandSession session;
  final CompareActionHandler handler;

  CompareSelectionRunnable(CompareActionHandler handler, List files, CommandSession session) {
    this.handler = handler;
    this.files = files;
    this.session = session;
  }

  public void run() {
    EditorOpener.startCompare(this.files, ChangeDetector.NONE, true, this.session.getProjectServices(), ViewMode.DEFAULT, this.session.getRequestHandler(), this.session, this.session.getDialogHost(), this.session.getDialogBuilderFactory(), this.handler.context.getTaskExecutor(), this.handler.context.getLogger());
  }
}
