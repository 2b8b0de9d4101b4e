package talvatra;

import java.util.List;

import com.miratra.app.gui.SwtThreads;

/**
 * Applies the reloaded merge info to the context on the SWT thread once the last range is done.
 */
final class MergeRefreshHandler implements MergeListener {
  private final MergeContext model;

  MergeRefreshHandler(MergeContext model) {
    this.model = model;
  }

  public void apply(RepositoryUrl url, List ranges, MergeRange mergeInfoCache, MergeRange historyCache, MergeOptions current) {
    // Calls with a range still in progress do nothing. The url, ranges and caches are not used
    // here.
    if (current == null) {
      // The call is handed to the SWT thread instead of running in the caller's thread.
      SwtThreads.runInSwtThread(model::applyMergeInfo);
    }
  }
}
