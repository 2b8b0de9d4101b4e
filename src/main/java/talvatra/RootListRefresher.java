/*
 * Posted through SwtThreads.runAsync. It unticks the page's options checkbox unless the page is
 * already disposed.
 */
package talvatra;

class RootListRefresher implements Runnable
{
  final CacheRootLoader loader;

  RootListRefresher(CacheRootLoader loader) {
    this.loader = loader;
  }

  public void run() {
    if(loader.page.isDisposed())
      return;
    else
      loader.page.optionsPanel.setSelected(false);
  }
}
