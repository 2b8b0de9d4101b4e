/*
 * Action, offered only when the transactions view has cache info, that schedules a
 * CacheRevisionFetchJob on the view's job queue for the single selected entry. isApplicable needs
 * a selected entry with either a previous URL and revision or a current URL and revision. handle
 * takes the previous revision when present, otherwise the current one, and passes it to the job
 * together with the entry's current URL. adjustRevision is shared with the job, which uses it to
 * turn that revision into the one to query for the change kind.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CacheRevisionFilter extends BaseAction {
  private final DialogHost context;
  final LogContext revisionSource;

  public static BaseAction create(@NotNull TransactionsView src,
                                    LogContext revisionSource,
                                    DialogHost context) {
    if (!src.getCacheInfo().isAvailable()) {
      return null;
    }

    return new CacheRevisionFilter(src, context, revisionSource);
  }

  private CacheRevisionFilter(@NotNull TransactionsView src,
                              DialogHost context,
                              LogContext revisionSource) {
    super(src);

    this.context = context;
    this.revisionSource = revisionSource;

    src.addAction(this);
  }

  protected boolean hasRevision(@NotNull TransactionsView src) {
    ChangeMessage entry = src.getSelectedEntry();
    if (entry == null) {
      return false;
    }

    if (entry.getPreviousUrl() != null && entry.getPreviousRevision() != null) {
      return true;
    }

    return entry.getUrl() != null && entry.getRevision() != null;
  }

  protected void handle(@NotNull TransactionsView src) {
    ChangeMessage entry = Diagnostics.checkNotNull(src.getSelectedEntry());
    RepositoryUrl url = entry.getUrl();
    // hasRevision also accepts an entry whose only URL is the previous one; such an entry does
    // nothing here, because the job needs the current URL.
    if (url == null) {
      return;
    }

    long previousRevision;
    // When the previous revision is absent, hasRevision could only pass because the current
    // revision is set, and the check below asserts this.
    if (entry.getPreviousRevision() != null) {
      previousRevision = entry.getPreviousRevision();
    } else {
      Diagnostics.check(entry.getRevision() != null);
      previousRevision = entry.getRevision().longValue();
    }

    SessionRepositoryProvider theProvider = src.getContext().getProvider();
    final DialogHost theContext = context;

    // Provider and dialog host go in twice: once for the SvnTask base and once as the session and
    // UI context of the RevisionLogTask that the job builds.
    src.getJobQueue().handle(new CacheRevisionFetchJob(this, theProvider, theContext, entry, previousRevision, src, url, theProvider, theContext));
  }

  /**
   * ADDED or COPIED gives the next revision (100 becomes 101). DELETED, REPLACED or MOVED give
   * null. Every other kind returns the revision unchanged.
   */
  static Long adjustRevision(EventKind action, long previousRevision) {
    if (action == EventKind.ADDED || action == EventKind.COPIED) {
      return new Long(previousRevision + 1);
    } else if (action == EventKind.DELETED || action == EventKind.REPLACED || action == EventKind.MOVED) {
      return null;
    }

    return new Long(previousRevision);
  }

  // BaseAction

  @Override
  protected void execute(Object subject) {
    handle((TransactionsView) subject);
  }

  @Override
  protected boolean isApplicable(Object subject) {
    return hasRevision((TransactionsView) subject);
  }
}
