/*
 * Background task that loads the current cache roots for a StatusCacheSettingsPage and turns the
 * outcome into a ResourceConsumer that updates the page. An IOException yields LoadFailureHandler,
 * a null list yields EmptyRootsHandler, and any returned list yields RootsLoadedHandler.
 */
package talvatra;

import java.io.IOException;
import java.util.List;

class CacheRootLoader implements TaskRunner2
{
  final StatusCacheSettingsPage page;

  CacheRootLoader(StatusCacheSettingsPage page) {
    this.page = page;
  }

  public ResourceConsumer execute(ProgressLog progress, ApplyOptions options) {
    if(progress==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if(options==null)
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    // Posts RootListRefresher through SwtThreads.runAsync to untick the options checkbox before
    // the roots are fetched.
    com.miratra.app.gui.SwtThreads.runAsync(new RootListRefresher(this), false);
    List roots;

    try {
      roots = page.cacheIndex.getStatuses();
    } catch(IOException ioexception) {
      CommandErrorHandler.handleIOError(ioexception, page.getOwner(), StatusCacheSettingsPage.log);
      return new LoadFailureHandler(this);
    }

    if(roots==null)
      return new EmptyRootsHandler(this);
    else
      return new RootsLoadedHandler(this, roots);
  }
}
