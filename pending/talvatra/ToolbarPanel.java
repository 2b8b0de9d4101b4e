package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.BusyIndicator;
import com.miratra.app.gui.FocusChangeListener;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SwtThreads;

/**
 * The output tree as the output window's actions see it: the session of the selected row, the
 * busy state of the running commands, and the queue that jobs started from it run on. Stop
 * listeners hear of every change of the busy state, change listeners of that and of every change
 * of the selection and the focus. Without a focus manager the output counts as the view in use.
 */
final class ToolbarPanel implements TransactionsView, SecondaryView {
    private final CopyableTree tree;
    private final ProviderHolder context;
    private final RequestHandler jobQueue;
    private final DatedLicense license;
    private final List actions = new ArrayList();
    private final List listeners = new ArrayList();
    private final List changeListeners = new ArrayList();
    private final FocusManager focusManager;
    private final BusyIndicator busyIndicator = new BusyIndicator() {
        public void setBusy(boolean busy) {
            ToolbarPanel.this.setBusy(busy);
        }
    };
    private int busyCount;

    ToolbarPanel(@NotNull CopyableTree tree, LogHost host, @NotNull ProviderHolder context, @NotNull RequestHandler jobQueue, LayoutProvider layoutProvider, CommandInvoker invoker, @Nullable FocusManager focusManager, @NotNull DatedLicense license) {
        this.tree = tree;
        this.context = context;
        this.jobQueue = jobQueue;
        this.license = license;
        this.focusManager = focusManager;
        tree.addSelectionListener(new CollectionConsumer() {
            public void accept(Collection items) {
                fireChanged();
            }
        });
        if (focusManager != null) {
            focusManager.addListener(new FocusChangeListener() {
                public void onFocusChanged() {
                    fireChanged();
                }
            });
        }
    }

    @NotNull
    public BusyIndicator getBusyIndicator() {
        return busyIndicator;
    }

    /**
     * Updates the actions added to the panel.
     */
    public void refresh() {
        for (Iterator iterator = new ArrayList(actions).iterator(); iterator.hasNext(); ) {
            ((Action) iterator.next()).update();
        }
    }

    public void addChangeListener(ViewChangeListener listener) {
        changeListeners.add(listener);
    }

    public boolean isSecondaryMode() {
        return focusManager == null || "output".equals(focusManager.getFocusedName());
    }

    @NotNull
    public DatedLicense getCacheInfo() {
        return license;
    }

    public void addAction(@NotNull Action action) {
        actions.add(action);
    }

    public void addListener(@NotNull StopCallback listener) {
        listeners.add(listener);
    }

    public synchronized boolean isBusy() {
        return busyCount > 0;
    }

    /**
     * The session of the selected row, or of the message row selected below it.
     */
    @Nullable
    public OutputSession getActiveSession() {
        TreeNode2 node = tree.isDisposed() ? null : tree.getSelectedNode();
        while (node != null && !(node instanceof OutputSession)) {
            node = node.getParent();
        }
        return (OutputSession) node;
    }

    /**
     * The change of the selected row, when that row reports one.
     */
    @Nullable
    public ChangeMessage getSelectedEntry() {
        final TreeNode2 node = tree.isDisposed() ? null : tree.getSelectedNode();
        return node instanceof OutputSession.Message ? ((OutputSession.Message) node).getChange() : null;
    }

    /**
     * The changes of the selected rows; recursive adds those below a selected session.
     */
    @NotNull
    public List getSelectedEntries(boolean recursive) {
        final List entries = new ArrayList();
        if (tree.isDisposed()) {
            return entries;
        }
        for (Iterator iterator = tree.getSortedSelection().iterator(); iterator.hasNext(); ) {
            final Object node = iterator.next();
            if (node instanceof OutputSession.Message) {
                addChange(entries, (OutputSession.Message) node);
            } else if (recursive && node instanceof OutputSession) {
                for (Iterator children = ((OutputSession) node).getChildren().iterator(); children.hasNext(); ) {
                    final Object child = children.next();
                    if (child instanceof OutputSession.Message) {
                        addChange(entries, (OutputSession.Message) child);
                    }
                }
            }
        }
        return entries;
    }

    @Nullable
    public TransactionRoot getSelectedRoot() {
        final TreeNode2 node = tree.isDisposed() ? null : tree.getSelectedNode();
        return node instanceof TransactionRoot ? (TransactionRoot) node : null;
    }

    private static void addChange(List entries, OutputSession.Message row) {
        final ChangeMessage change = row.getChange();
        if (change != null && !entries.contains(change)) {
            entries.add(change);
        }
    }

    @NotNull
    public ProviderHolder getContext() {
        return context;
    }

    @NotNull
    public RequestHandler getJobQueue() {
        return jobQueue;
    }

    /**
     * The listener a session started from this panel reports its busy state to.
     */
    @NotNull
    public BusyListener getSettingsProvider() {
        return new BusyListener() {
            public void onBusyChanged(boolean busy) {
                busyIndicator.setBusy(busy);
            }
        };
    }

    /**
     * Each start is balanced by one end; the panel is busy while any is open.
     */
    void setBusy(boolean busy) {
        synchronized (this) {
            busyCount = Math.max(0, busyCount + (busy ? 1 : -1));
        }
        SwtThreads.runNowOrAsync(new Runnable() {
            public void run() {
                for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext(); ) {
                    ((StopCallback) iterator.next()).onStop();
                }
                refresh();
                fireChanged();
            }
        });
    }

    private void fireChanged() {
        for (Iterator iterator = new ArrayList(changeListeners).iterator(); iterator.hasNext(); ) {
            ((ViewChangeListener) iterator.next()).onChange();
        }
    }
}
