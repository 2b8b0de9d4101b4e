/*
 * Background task that passes the page's captured root paths and checkbox flag to the cache
 * client's storeStatuses. The boolean result goes to IndexStateHandler. An IOException is reported
 * and yields IndexCheckFailureHandler.
 */
package talvatra;

import java.io.IOException;

class ConfigCheckTask implements TaskRunner2
{
  final StatusCacheSettingsPage page;

  ConfigCheckTask(StatusCacheSettingsPage page) {
    this.page = page;
  }

  public ResourceConsumer execute(ProgressLog progress, ApplyOptions options) {
    if(progress==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(options==null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    boolean flag;

    try {
      // rootPaths and useDefaultRoots must already have been captured by cancel2 before this task
      // runs.
      flag = page.cacheIndex.storeStatuses(page.rootPaths, page.useDefaultRoots);
    } catch(IOException ioexception) {
      CommandErrorHandler.handleIOError(ioexception, page.getOwner(), StatusCacheSettingsPage.log);
      return new IndexCheckFailureHandler(this);
    }

    return new IndexStateHandler(this, flag);
  }
}
