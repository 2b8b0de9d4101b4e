/*
 * A view model over a TransactionView that supplies log entries, repository anchors and busy state
 * to the revision actions. The constructor registers listeners on the workspace and, if present,
 * on the focus manager. Each listener only calls refreshView. The entry queries return an empty
 * list unless the focused view is named "transactions" or no focus manager exists. Actions attach
 * through setHandler or addAction, and setFilter installs the provider that getRevisionInfo
 * consults.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.FocusChangeListener;
import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.State;
import com.miratra.app.gui.SwtThreads;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionTreeModel extends BaseView implements LogSelectionSource {

    private final TransactionView workspace;
    private final SessionContextProvider contextProvider;
    private final ByteCounter bytesReceived;
    private final RevisionPanelModel panelModel;
    private final FocusManager focusManager;
    private MappedResultProvider filter;
    private boolean busy;

    public RevisionTreeModel(@Nullable final TransactionView workspace, @NotNull final RevisionPanelModel panelModel,
                 @Nullable final FocusManager focusManager, final SessionContextProvider contextProvider, final ByteCounter byteCounter) {
        this.focusManager = focusManager;
        this.workspace = workspace;
        this.contextProvider = contextProvider;
        this.bytesReceived = byteCounter;
        this.panelModel = panelModel;

        workspace.addListener(new WorkspaceChangeListener(this));
        workspace.addListener(new WorkspaceSelectionListener(this));
        // With no focus manager, no focus listener is added and isTransactionsMode is always true.
        if (focusManager != null) {
            focusManager.addListener(new RefreshRequestListener(this));
        }
    }

    /**
     * Returns the value of every remote node, in order. It returns an empty list outside
     * transactions mode or when the workspace has no remote nodes.
     */
    public List getEntries(boolean clear) {
        if (!isTransactionsMode()) {
            return Collections.emptyList();
        }

        final List entries = workspace.getRemoteNodes();
        if (entries == null) {
            return Collections.emptyList();
        }

        final List result = new ArrayList();
        for (ValueTreeNode node : (List<ValueTreeNode>)entries) {
            result.add(node.requireValue());
        }
        return result;
    }

    /**
     * The selection is the tree's selected nodes that are also remote nodes, plus the workspace's
     * selected entries. With selectionOnly true and a non-empty selection, their values are
     * returned. Otherwise every remote node's value is returned if mergeWithChildren is true, and
     * an empty list if it is false. For example, selectionOnly false with mergeWithChildren false
     * always gives an empty list.
     */
    public List getEntries(boolean selectionOnly, boolean mergeWithChildren, boolean ignorePrivate) {
        if (!isTransactionsMode()) {
            return Collections.emptyList();
        }

        // Works on a copy, so the retainAll and addAll below change only this list.
        final List selection = new ArrayList(workspace.getTreeViewer().getSelectionList());
        selection.retainAll(workspace.getRemoteNodes());
        selection.addAll(workspace.getSelectedEntries());
        if (!selectionOnly || selection.size() <= 0) {
            final List workspaceEntries = workspace.getRemoteNodes();
            if (!mergeWithChildren || workspaceEntries == null) {
                return Collections.emptyList();
            }
            final List result = new ArrayList();
            for (ValueTreeNode node : (List<ValueTreeNode>)workspaceEntries) {
                result.add(node.requireValue());
            }
            return result;
        }
        final List result = new ArrayList();
        for (ValueTreeNode node : (List<ValueTreeNode>)selection) {
            result.add(node.requireValue());
        }
        return result;
    }

    @NotNull
    public List getAllEntries() {
        if (!isTransactionsMode()) {
            return Collections.emptyList();
        }

        final List selectedOnly = workspace.getSelectedEntries();
        final List allEntries = new ArrayList();
        final List entries = workspace.getRemoteNodes();
        if (entries != null) {
            for (ValueTreeNode entryNode : (List<ValueTreeNode>)entries) {
                allEntries.addAll(((EntryNode)entryNode.requireValue()).getChildren());
            }
        }
        for (ValueTreeNode addedNode : (List<ValueTreeNode>)selectedOnly) {
            final ChangedPathNode node = (ChangedPathNode)addedNode.requireValue();
            if (!allEntries.contains(node)) {
                allEntries.add(node);
            }
        }
        return allEntries;
    }

    @NotNull
    public SvnTask setHandler(@NotNull SvnTask handler) {
        return handler;
    }

    /**
     * Applicable handlers are registered as they are; any other action is wrapped by addAction.
     */
    public void setHandler(@NotNull Action handler) {
        if (handler instanceof Applicable) {
            addListener((Applicable) handler);
        } else {
            addAction(handler);
        }
    }

    public void addAction(@NotNull final Action action) {
        // The wrapper's apply() calls the action's updateState.
        addListener(new Applicable() {
            public void apply() {
                action.updateState();
            }
        });
    }

    @NotNull
    public LogContext getLogContext() {
        return panelModel.getRootNode();
    }

    @NotNull
    public SessionRepositoryProvider getProvider() {
        return Session.create(contextProvider.getSession(), bytesReceived);
    }

    /**
     * Finds the entry behind the source, which is the source itself or the entry of a changed
     * path, and that entry's RevisionRef. The effective revision is the first panel URL that is an
     * ancestor of the anchor, or else the ref's URL, and RevisionLogTask resolves its cached path
     * from the layout found for it. The source pairs the anchor URL with the workspace's revision
     * count for the ref. The target is the workspace's revision info, or the cached path when that
     * is null.
     */
    @NotNull
    public LogAnchors getRepositoryInfo(@NotNull final AnchorProvider source) {
        // Any source that is not an EntryNode is cast to ChangedPathNode; other types fail here.
        final EntryNode entry = source instanceof EntryNode ?
                (EntryNode)source : ((ChangedPathNode)source).getEntry();
        final RevisionRef ref = entry.getRevisionRef();

        final RepositoryUrl mappedRevision = findRevisionMatch(panelModel, source.getAnchorUrl());
        final RepositoryUrl effectiveRevision = mappedRevision != null ? mappedRevision : ref.getRevision();
        final RepositoryUrl cachedPath = RevisionLogTask.resolveCachedPath(effectiveRevision,
                panelModel.getRootNode().getRootNode().findLayout(effectiveRevision, false));

        final FixedUrlRevision sourcePath = new FixedUrlRevision(source.getAnchorUrl(), workspace.getRevisionCount(ref));
        final RepositoryUrl targetRevision = workspace.getRevisionInfo(ref);
        final RepositoryUrl targetCachedPath = targetRevision != null ? targetRevision : cachedPath;

        return new LogAnchors(sourcePath, effectiveRevision, cachedPath, targetCachedPath);
    }

    @Nullable
    public ResolvedLocation getRevisionInfo(@NotNull final AnchorProvider source) {
        // Null until setFilter installs a provider, and null again after setFilter(null).
        return filter != null ? filter.findEntry(source) : null;
    }

    @Override
    public void refreshView() {
        // Skips the refresh once the workspace control is disposed, so late events do not touch
        // the widgets.
        if (workspace.getControl().isDisposed()) {
            return;
        }
        super.refreshView();
    }

    public boolean isTransactionsMode() {
        return focusManager == null ||
                "transactions".equals(focusManager.getFocusedName());
    }

    public TransactionView getWorkspace() {
        return workspace;
    }

    public boolean isBusy() {
        // Busy if either this model's own flag or the workspace reports busy; isLoading returns
        // the same value.
        return busy || workspace.isBusy();
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        // Fired after the assignment, so listeners read the new flag.
        fireChanged();
    }

    public boolean isLoading() {
        return isBusy();
    }

    public boolean isDirty() {
        // The dirty state is the panel model's enabled flag.
        return panelModel.isEnabled();
    }

    public boolean hasTransactions() {
        return isTransactionsMode() && workspace.hasRefreshableNodes();
    }

    public void setFilter(@Nullable final MappedResultProvider filter) {
        // Must run on the SWT thread. The refresh follows immediately, so the view reflects
        // getRevisionInfo results from the new filter.
        SwtThreads.assertSwtThread();
        this.filter = filter;
        refreshView();
    }

    @Nullable
    private static RepositoryUrl findRevisionMatch(final RevisionPanelModel rootNode, final RepositoryUrl revision) {
        // Returns the first panel revision URL, in list order, that is an ancestor of the given
        // URL, or null if there is none.
        for (RepositoryUrl target : (List<RepositoryUrl>)rootNode.getRevisions()) {
            if (target.isAncestorOf(revision)) {
                return target;
            }
        }
        return null;
    }
}

/**
 * Refreshes the page on each focus change, so the transactions-mode check is re-evaluated.
 */
class RefreshRequestListener implements FocusChangeListener {

    final RevisionTreeModel page;

    RefreshRequestListener(final RevisionTreeModel revisionTreeModel) {
        page = revisionTreeModel;
    }

    public void onFocusChanged() {
        page.refreshView();
    }
}

/**
 * Refreshes the page when a workspace is selected; onChange casts its argument to TransactionView.
 */
class WorkspaceSelectionListener implements State {

    final RevisionTreeModel page;

    WorkspaceSelectionListener(final RevisionTreeModel revisionTreeModel) {
        page = revisionTreeModel;
    }

    public void onWorkspaceSelected(final TransactionView transactionView) {
        page.refreshView();
    }

    public void onChange(final Object object) {
        onWorkspaceSelected((TransactionView)object);
    }
}

/**
 * Refreshes the page whenever the workspace reports a revision change.
 */
class WorkspaceChangeListener implements RevisionChangeListener {

    final RevisionTreeModel page;

    WorkspaceChangeListener(final RevisionTreeModel revisionTreeModel) {
        page = revisionTreeModel;
    }

    public void onChange() {
        page.refreshView();
    }
}
