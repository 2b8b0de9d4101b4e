/*
 * Action that is enabled when the provider is idle and its selection holds at least one MergeNode.
 * Running it turns each selected node into MergeOptions built from its revision and copy source.
 * It then asks the owning context for a merge-info loader and passes that loader to the request
 * handler. The loader gets a MergeCompletionListener, whose callback shows the context's graph
 * view on the SWT thread.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MergeTaskAction extends AbstractAction {
  private final DialogHost callback;
  private final RequestHandler requestHandler;
  /**
   * Package-visible so that MergeCompletionRunnable can reach the context through the listener.
   */
  final MergeContext owner;

  public static MergeTaskAction create(MergeContext owner, LogEntryProvider provider, RequestHandler requestHandler, DialogHost callback) {
    if (provider == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    else {
      return new MergeTaskAction(owner, provider, requestHandler, callback);
    }
  }

  private MergeTaskAction(MergeContext owner, LogEntryProvider provider, RequestHandler requestHandler, DialogHost callback) {
    super(provider);

    if (provider == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    this.owner = owner;
    this.requestHandler = requestHandler;
    this.callback = callback;
    provider.addAction(this);
  }

  protected boolean canRun(LogSelectionSource provider) {
    if (provider == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    if (provider.isBusy()) {
      return false;
    }

    // Enablement rescans the selection each time it is checked.
    List list = collectMergeEntries(provider);
    return list.size() > 0;
  }

  protected void doRun(LogSelectionSource provider) {
    if (provider == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    List overrides = new ArrayList();
    Iterator iterator = collectMergeEntries(provider).iterator();

    while (iterator.hasNext()) {
      MergeNode node = (MergeNode)iterator.next();
      // Each option pairs the node's own revision with its copy source, in selection order.
      overrides.add(new MergeOptions(node.getRevisionId(), node.getCopySource()));
    }

    requestHandler.handle(owner.createMergeInfoLoader(overrides, provider.getProvider(), new MergeCompletionListener(this), callback));
  }

  /**
   * Entries that are not MergeNode instances are dropped, so a selection without merge nodes
   * yields an empty list.
   */
  private static List collectMergeEntries(LogSelectionSource provider) {
    List result = new ArrayList();
    Iterator iterator = provider.getEntries(false).iterator();

    while (iterator.hasNext()) {
      AnchorProvider selectedItem = (AnchorProvider)iterator.next();

      if (selectedItem instanceof MergeNode) {
        result.add((MergeNode)selectedItem);
      }
    }

    return result;
  }

  @Override
  protected void performFor(Object selection) {
    doRun((LogSelectionSource)selection);
  }

  @Override
  protected boolean isEnabledFor(Object selection) {
    return canRun((LogSelectionSource)selection);
  }
}
