/*
 * Starts a fetch of a tree node's folder contents when the node is added, using the shared request
 * handler. Only one fetch is queued per listener until reset clears the flag. Root nodes and nodes
 * already sorted are skipped without touching the flag.
 */
package talvatra;

import java.util.Collections;

final class ChildrenLoadListener
  implements NodeChangeListener
{
  private final RequestHandler queue;
  private final RepositoryBrowserState context;
  private final DialogHost monitor;
  private final ProviderHolder providerHolder;
  private boolean scheduled;

  public ChildrenLoadListener(RequestHandler requestHandler, RepositoryBrowserState browserState, DialogHost dialogHost, ProviderHolder providerHolder)
  {
    this.queue = requestHandler;
    this.context = browserState;
    this.monitor = dialogHost;
    this.providerHolder = providerHolder;
  }

  public void scheduleLoad(ValueTreeNode node)
  {
    PathNode pathNode = (PathNode)node.getValue();
    if (((pathNode instanceof RootPathNode)) || (pathNode.isSorted()))
    {
      return;
    }
    // The flag is checked and set under the lock, so of two concurrent calls only one builds and
    // queues the request.
    synchronized (this) {
      if (this.scheduled)
        return;
      this.scheduled = true;
    }

    FetchOperation request = FetchOperation.create(this.context.getRootNode(), pathNode.getFolderPath(), Collections.emptyList(), null, (RepositoryBrowser) this.context, this.providerHolder.getProvider(), this.monitor);
    this.queue.handle(request);
  }

  public void onNodeCollapsed(ValueTreeNode node)
  {
  }

  /**
   * Lets the next added node queue a fetch again.
   */
  public synchronized void reset() {
    this.scheduled = false;
  }

  public void onRemoved(ObservableTreeNode node) {
    onNodeCollapsed((ValueTreeNode)node);
  }

  public void onAdded(ObservableTreeNode node) {
    scheduleLoad((ValueTreeNode)node);
  }
}
