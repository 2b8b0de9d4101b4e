/*
 * OK handler for LogCacheRebuildPage. It reads the applied start revision and from-start flag and
 * builds a LogCacheRebuildJob for the entry's URL pinned at that revision. It then shows the job
 * in a wait dialog, using the owning RebuildLogCacheTask's cache, callback, error handler and
 * context.
 */
package talvatra;

class LogCacheRebuildTask extends ConfirmChoiceListener {
  final LogCacheRebuildPage page;
  final LogCacheListEntry entry;

  final RebuildLogCacheTask owner;

  LogCacheRebuildTask(RebuildLogCacheTask owner, LogCacheRebuildPage page, LogCacheListEntry entry) {
    this.owner = owner;
    this.page = page;
    this.entry = entry;
  }

  @Override
  protected void onOk() {
    long startRevision = page.getStartRevision();
    boolean fromStart = page.isRebuildFromStart();

    SessionRepositoryProvider provider = owner.options.getProvider();
    LogCacheRebuildJob rebuildJob = new LogCacheRebuildJob(new FixedUrlRevision(entry.getUrl(), startRevision), provider, owner.logCache, fromStart, owner.context);
    PromptDialog.show(rebuildJob, owner.callback, "Please wait", true, owner.errorHandler, owner.context);
  }
}
