/*
 * Handles a null root list from CacheRootLoader. It re-enables the page, then shows a warning
 * whose ReloadCallback cancels the page whatever button is chosen.
 */
package talvatra;

class EmptyRootsHandler implements ResourceConsumer
{
  final CacheRootLoader loader;

  EmptyRootsHandler(CacheRootLoader loader) {
    this.loader = loader;
  }

  public void accept(DialogHost host) {
    if(host==null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    loader.page.setIdle(true);

    CheckboxDialog.showWarning(StatusCacheStrings.getStatusCacheName(), StatusCacheStrings.getNoCacheMessage(), StatusCacheStrings.getServiceHint(), false, null, host).open(new ReloadCallback(this));
  }
}
