/*
 * Reports that cleanup is needed whenever the given flags disable transactions or limit the scan
 * to the cache.
 */
package talvatra;

class CleanupCheck implements com.miratra.svn.status.CleanupProbe
{
  private final TransactionFlags mode;

  public CleanupCheck(final TransactionFlags mode)
  {
    this.mode = mode;
  }

  public boolean needsCleanup()
  {
    return mode.isTransactionsDisabled() || mode.isCacheOnly();
  }
}
