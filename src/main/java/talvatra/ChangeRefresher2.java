package talvatra;

import com.miratra.app.gui.SwtThreads;

/**
 * Ignores the revision, monitor and handle, and only schedules a forced owner refresh on the SWT
 * thread.
 */
final class ChangeRefresher2 implements LogRevisionLoader {
  final RevisionPanelModel owner;

  ChangeRefresher2(RevisionPanelModel owner) {
    this.owner = owner;
  }

  public void loadRevision(long revision, ProgressLog status, ApplyOptions operationState) {
    SwtThreads.runInSwtThread(new DeferredRefresh4(this));
  }
}
