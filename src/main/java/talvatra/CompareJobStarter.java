/*
 * Deferred step that turns a file list and its compare settings into a queued job. run builds an
 * EditorOpener from the captured values and wraps it in a CommandWrapper with the session's
 * provider and the owner window. It then passes that wrapper to jobQueue.
 * EditorOpener.startCompare creates the starter and hands it to
 * ConfirmingCopyMoveHandler.confirmThenRun.
 */
package talvatra;

import java.util.List;

final class CompareJobStarter implements Runnable {
  final List files;
  final ChangeDetector bookmarks;
  final boolean ignoreEols;
  final DialogFactory compareContext;
  final Runnable onDone;
  final DialogHost owner;
  final ProviderHolder sessionProvider;
  final DialogBuilderFactory settings;
  /**
   * Holds the TaskExecutor passed by startCompare, and listener holds the Logger4. run passes each
   * one to the EditorOpener parameter of the same type.
   */
  final TaskExecutor viewer;
  final Logger4 listener;
  final RequestHandler jobQueue;

  CompareJobStarter(List files, ChangeDetector bookmarks, boolean ignoreEols, DialogFactory compareContext, Runnable onDone, DialogHost owner, ProviderHolder sessionProvider, DialogBuilderFactory settings, TaskExecutor viewer, Logger4 listener, RequestHandler jobQueue) {
    this.files = files;
    this.bookmarks = bookmarks;
    this.ignoreEols = ignoreEols;
    this.compareContext = compareContext;
    this.onDone = onDone;
    this.owner = owner;
    this.sessionProvider = sessionProvider;
    this.settings = settings;
    this.viewer = viewer;
    this.listener = listener;
    this.jobQueue = jobQueue;
  }

  public void run() {
    Command command = new EditorOpener(this.files, this.bookmarks, this.ignoreEols, this.compareContext, this.onDone, this.owner, this.sessionProvider, this.settings, this.viewer, this.listener);
    // The provider is read from sessionProvider when run executes, not when the starter is built.
    CommandWrapper commandWrapper = CommandWrapper.newInstance(command, this.sessionProvider.getProvider(), this.owner);
    this.jobQueue.handle(commandWrapper);
  }
}
