/*
 * Hands a HistoryRefreshTask to SwtThreads.runNowOrAsync, which calls the owning HistoryContext's
 * refresh with the given reload flag.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

class AsyncRunner implements AsyncRefreshTrigger {
  final HistoryContext owner;

  AsyncRunner(HistoryContext owner) {
    this.owner = owner;
  }

  public void runOnUiThread(boolean refresh) {
    SwtThreads.runNowOrAsync(new HistoryRefreshTask(this, refresh));
  }
}
