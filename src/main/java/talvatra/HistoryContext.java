/*
 * Holds the state behind the history view's output tree: the tree that supplies selections, the
 * providers that actions need, a busy counter, and the registered actions and stop listeners.
 * Selection getters return null or an empty list unless the view container is absent or its
 * focused name is "output". Selection and focus changes, refreshes and busy changes all end in
 * fireStateChanged, while fireChanged first updates each registered action. setBusy adjusts the
 * counter under the object lock, then notifies stop listeners and fires state through
 * SwtThreads.runNowOrAsync.
 */
package talvatra;

import com.miratra.app.gui.BusyIndicator;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SwtThreads;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class HistoryContext extends BaseView implements TransactionsView, SecondaryView {
  private final CopyableTree eventSource;
  private final DatedLicense featureFlags;
  private final FocusManager viewContainer;
  private final LayoutProvider viewState;
  private final CommandInvoker commandSet;
  private final LogHost repositoryAccess;
  private final ProviderHolder repositoryInfo;
  private final RequestHandler treeProvider;
  /**
   * Filled by action constructors; fireChanged iterates over a copy, so an action added during an
   * update does not disturb the loop.
   */
  private final List actions = new ArrayList();
  private final List stopListeners = new ArrayList();
  /**
   * Forwards to setBusy, so code that holds only a BusyIndicator still moves the shared counter.
   */
  private final BusyIndicator busyIndicator = new BusyIndicator() {
    public void setBusy(boolean busy) {
      HistoryContext.this.setBusy(busy);
    }
  };
  /**
   * Count of outstanding busy signals; guarded by this object's lock and clamped at zero.
   */
  private int busyCount;

  /**
   * viewContainer and featureFlags are not checked; a null viewContainer makes every selection
   * getter treat the view as the output view.
   */
  public HistoryContext(CopyableTree eventSource, LogHost repositoryAccess, ProviderHolder repositoryInfo,
                        RequestHandler treeProvider, LayoutProvider viewState, CommandInvoker commandSet,
                        FocusManager viewContainer, DatedLicense featureFlags) {
    if (eventSource == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (repositoryAccess == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (repositoryInfo == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (treeProvider == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (viewState == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (commandSet == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }


    this.eventSource = eventSource;
    this.viewContainer = viewContainer;
    this.featureFlags = featureFlags;
    this.viewState = viewState;
    this.commandSet = commandSet;
    this.treeProvider = treeProvider;
    this.repositoryAccess = repositoryAccess;
    this.repositoryInfo = repositoryInfo;

    // Subscribing here makes every selection change in the tree call fireStateChanged through
    // HistorySelectionListener.
    eventSource.addSelectionListener(new HistorySelectionListener(this));
    if (viewContainer != null) {
      viewContainer.addListener(new HistoryFocusListener(this));
    }
  }

  public AsyncRefreshTrigger createAsyncRunner() {
    AsyncRefreshTrigger result = new AsyncRunner(this);
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return result;
  }

  /**
   * Calling equals on the literal keeps a null focused name from throwing; it then simply counts
   * as not the output view.
   */
  public boolean isOutputView() {
    return viewContainer == null || "output".equals(viewContainer.getFocusedName());
  }

  public ChangeMessage getSelectedEntry() {
    if (!isOutputView()) {
      return null;
    }

    return HistorySelection.getEntry(eventSource);
  }

  /**
   * Off the output view this returns the immutable empty list, so callers must not add to the
   * result.
   */
  public List getSelectedEntries(boolean includeDescendants) {
    if (!isOutputView()) {
      return Collections.emptyList();
    }
    return HistorySelection.getEntries(eventSource, includeDescendants);
  }

  public HistoryNode getSelectedNode() {
    if (!isOutputView()) {
      return null;
    }

    return HistorySelection.getNode(eventSource);
  }

  public HistoryCommit getSelectedCommit() {
    if (!isOutputView()) {
      return null;
    }

    return HistorySelection.getCommit(eventSource);
  }

  /**
   * Busy while a session started from the output view runs.
   */
  public synchronized boolean isBusy() {
    return busyCount > 0;
  }

  public BusyIndicator getBusyIndicator() {
    return busyIndicator;
  }

  /**
   * The listener a session started from the output view reports its busy state to.
   */
  public BusyListener getSettingsProvider() {
    // Each call returns a new listener, but all of them drive the same counter through
    // busyIndicator.
    return new BusyListener() {
      public void onBusyChanged(boolean busy) {
        busyIndicator.setBusy(busy);
      }
    };
  }

  void setBusy(boolean busy) {
    synchronized (this) {
      // Unbalanced false calls clamp at zero: a count of 0 plus false stays 0, and the next true
      // gives 1.
      busyCount = Math.max(0, busyCount + (busy ? 1 : -1));
    }
    // Notification runs outside the lock; onStop fires on every busy change in either direction,
    // not only when the count returns to zero, and the listener list is copied before iterating.
    SwtThreads.runNowOrAsync(new Runnable() {
      public void run() {
        for (Iterator iterator = new ArrayList(stopListeners).iterator(); iterator.hasNext(); ) {
          ((StopCallback) iterator.next()).onStop();
        }
        fireStateChanged();
      }
    });
  }

  public void registerAction(Action action) {
    addAction(action);
  }

  public void addAction(Action action) {
    actions.add(action);
  }

  public void addListener(StopCallback listener) {
    stopListeners.add(listener);
  }

  public void addChangeListener(ViewChangeListener listener) {
    // The listener is cast to Applicable and stored as a stop listener; a listener that is not
    // Applicable throws ClassCastException.
    addListener((Applicable) listener);
  }

  public boolean isSecondaryMode() {
    return isOutputView();
  }

  /**
   * Updates the registered actions, then tells the listeners.
   */
  public void fireChanged() {
    for (Iterator iterator = new ArrayList(actions).iterator(); iterator.hasNext(); ) {
      ((Action) iterator.next()).update();
    }
    super.fireChanged();
  }

  public void refresh() {
    fireStateChanged();
  }

  public OutputSession getActiveSession() {
    // Climbs from the selected node itself up to the nearest OutputSession; a disposed tree, no
    // selection, or no such ancestor gives null.
    ObservableTreeNode node = eventSource.isDisposed() ? null : eventSource.getSelectedNode();
    while (node != null && !(node instanceof OutputSession)) {
      node = node.getParent();
    }
    return (OutputSession) node;
  }

  public TransactionRoot getSelectedRoot() {
    final ObservableTreeNode node = eventSource.isDisposed() ? null : eventSource.getSelectedNode();
    // Only the selected node itself is tested, with no climb to ancestors as in getActiveSession.
    return node instanceof TransactionRoot ? (TransactionRoot) node : null;
  }

  /**
   * Returns the same object as getFeatureFlags.
   */
  public DatedLicense getCacheInfo() {
    return featureFlags;
  }

  public ProviderHolder getContext() {
    return repositoryInfo;
  }

  public RequestHandler getJobQueue() {
    return treeProvider;
  }

  /**
   * With reload the tree refreshes its contents before state is fired; without it only the state
   * change is fired.
   */
  public void refresh(boolean reload) {
    if (reload) {
      eventSource.refresh();
    }
    fireStateChanged();
  }

  public LogHost getRepositoryAccess() {
    return repositoryAccess;
  }

  public ProviderHolder getRepositoryInfo() {
    return repositoryInfo;
  }

  public RequestHandler getTreeProvider() {
    return treeProvider;
  }

  public LayoutProvider getViewState() {
    return viewState;
  }

  public CommandInvoker getCommandSet() {
    return commandSet;
  }

  public DatedLicense getFeatureFlags() {
    return featureFlags;
  }
}
