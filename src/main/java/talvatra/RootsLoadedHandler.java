/*
 * Handles a successful root load. It re-enables the page and passes the loaded list to the roots
 * editor through setEntries.
 */
package talvatra;

import java.util.List;

class RootsLoadedHandler implements ResourceConsumer
{
  final List roots;
  final CacheRootLoader loader;

  RootsLoadedHandler(CacheRootLoader loader, List roots) {
    this.loader = loader;
    this.roots = roots;
  }

  public void accept(DialogHost host) {
    if(host==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    loader.page.setIdle(true);
    loader.page.rootsEditor.setEntries(roots);
  }
}
