package talvatra;

import java.util.Collections;

/**
 * Requests child loading for an added node. At most one request is in flight until reset() is
 * called.
 */
final class ChildrenLoadListener
  implements NodeChangeListener
{
  private final RequestHandler queue;
  private final RepositoryBrowserState context;
  private final DialogHost monitor;
  private final ProviderHolder providerHolder;
  private boolean scheduled;

  public ChildrenLoadListener(RequestHandler paramRequestHandler, RepositoryBrowserState paramRepositoryBrowserState, DialogHost paramDialogHost, ProviderHolder paramProviderHolder)
  {
    this.queue = paramRequestHandler;
    this.context = paramRepositoryBrowserState;
    this.monitor = paramDialogHost;
    this.providerHolder = paramProviderHolder;
  }

  public void scheduleLoad(ValueTreeNode paramValueNode2)
  {
    PathNode localPathNode = (PathNode)paramValueNode2.getValue();
    // Root nodes and nodes already sorted are skipped.
    if (((localPathNode instanceof RootPathNode)) || (localPathNode.isSorted()))
    {
      return;
    }
    // The flag is checked and set under the lock, so concurrent additions schedule only one
    // request.
    synchronized (this) {
      if (this.scheduled)
        return;
      this.scheduled = true;
    }

    // Loads relative to the current root with no extra paths.
    FetchOperation localRequest = FetchOperation.create(this.context.getRootNode(), localPathNode.getFolderPath(), Collections.emptyList(), null, (RepositoryBrowser) this.context, this.providerHolder.getProvider(), this.monitor);
    this.queue.handle(localRequest);
  }

  public void onNodeCollapsed(ValueTreeNode paramValueNode2)
  {
  }

  public synchronized void reset() {
    this.scheduled = false;
  }

  /**
   * Removal is delegated to the collapse handler, which does nothing.
   */
  public void onRemoved(ObservableTreeNode paramTreeNode2) {
    onNodeCollapsed((ValueTreeNode)paramTreeNode2);
  }

  public void onAdded(ObservableTreeNode paramTreeNode2) {
    scheduleLoad((ValueTreeNode)paramTreeNode2);
  }
}
