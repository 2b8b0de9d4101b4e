/*
 * Blocking task that holds the dialog's arguments and builds UrlSelectDialog in createHandle;
 * chooseUrl reads the chosen URL from its handle and turns a null handle into SVNCancelException.
 */
package talvatra;

import java.util.List;

final class UrlSelectDialogBuilder extends BlockingResultTask
{
  final List urls;
  final RepositoryUrl selectedUrl;
  final RepositoryUrl baseUrl;
  final RepositoryUrl limitUrl;
  final RepositoryUrl targetUrl;
  final boolean includeCache;
  final boolean singleSource;
  final DialogHost context;

  UrlSelectDialogBuilder(List list, RepositoryUrl proposedUrl, RepositoryUrl baseUrl, RepositoryUrl limitUrl, RepositoryUrl targetUrl, boolean cacheNotice, 
          boolean singleSourceOnly, DialogHost dialogHost)
  {
    
    urls = list;
    // The proposed URL is kept under this name and passed on in the same argument position.
    selectedUrl = proposedUrl;
    this.baseUrl = baseUrl;
    this.limitUrl = limitUrl;
    this.targetUrl = targetUrl;
    includeCache = cacheNotice;
    singleSource = singleSourceOnly;
    context = dialogHost;
  }

  @Override
  protected UrlSelectDialog createHandle()
  {
    // Each createHandle call builds a new dialog from the stored arguments; the null check
    // enforces the declared non-null return.
    UrlSelectDialog urlSelectDialog = new UrlSelectDialog(urls, selectedUrl, baseUrl, limitUrl, targetUrl, includeCache, singleSource, context);
    if(urlSelectDialog == null)
      throw new IllegalStateException("@NotNull method must not return null");
    else
      return urlSelectDialog;
  }
}
