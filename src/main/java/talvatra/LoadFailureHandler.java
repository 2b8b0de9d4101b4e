/*
 * After loading the roots fails, re-enables the page and then cancels it. setIdle(true) sets
 * closeAllowed, which the page's close override requires.
 */
package talvatra;

class LoadFailureHandler implements ResourceConsumer
{
  final CacheRootLoader loader;

  LoadFailureHandler(CacheRootLoader loader) {
    this.loader = loader;
  }

  public void accept(DialogHost host) {
    if(host==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    loader.page.setIdle(true);
    loader.page.cancel();
  }
}
