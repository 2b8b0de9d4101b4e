package talvatra;

import org.eclipse.swt.graphics.Image;

/**
 * Refresh action whose status text and animated icon are updated through a delayed job.
 */
final class StatusRefreshAction extends TransactionsRefreshAction {
  final ImageUpdater imageUpdater;
  final Image defaultImage;
  private final DelayedTask refreshJob;
  String pendingStatus;
  boolean pendingEnabled;


  public StatusRefreshAction(RevisionTreeModel revisionTreeModel, CacheUpdateTarget localSettings, TransactionManager globalSettings) {
    super(revisionTreeModel, localSettings, globalSettings);

    defaultImage = Icons.getSmallRefreshIcon();
    setIcon(defaultImage);

    imageUpdater = new StatusImageUpdater(this);
    refreshJob = new StatusRefreshJob(this, 100, false);
  }

  public void setStatus(String text, boolean active) {
    // Both fields are written under the lock as a pair; the job reads them when it runs later.
    synchronized (this) {
      pendingStatus = text;
      pendingEnabled = active;
    }

    // Scheduled outside the lock. Calls made before the job runs overwrite each other, so only the
    // last text and flag remain.
    refreshJob.scheduleUpdate();
  }
}
