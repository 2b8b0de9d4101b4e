package talvatra;

import com.miratra.app.gui.SwtThreads;

/**
 * Ignores the revision, monitor and handle, and only schedules a forced owner refresh on the SWT
 * thread.
 */
final class RefreshingRevisionLoader implements LogRevisionLoader {
  final RevisionPanelModel owner;

  RefreshingRevisionLoader(RevisionPanelModel owner) {
    this.owner = owner;
  }

  public void loadRevision(long revision, ProgressLog status, ApplyOptions operationState) {
    // Each call schedules one forced refresh, whatever revision is passed; the refresh itself runs
    // on the SWT thread.
    SwtThreads.runInSwtThread(new DeferredForcedRefresh(this));
  }
}
