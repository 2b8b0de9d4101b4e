/*
 * Shows transaction entries, grouped per revision reference, in a tree whose root node carries a
 * status text. updateEntries merges new items and URLs into a ResultCache, keeping only refs still
 * in the selection, then queues a ClearTask. updateCache runs on the SWT thread. It rebuilds the
 * columns when visibility settings or the multi-root state changed, regroups the sorted entries
 * under the root, and lets updateCacheState pick the root's status text and visibility. Filter
 * text, custom label and the entry cache are changed under the view's own monitor. Change
 * listeners fire at the end of every updateCache.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

import com.miratra.app.gui.ChangeListener;
import com.miratra.app.gui.ListenerList;
import com.miratra.app.gui.PlainTextSource;
import com.miratra.app.gui.StyledTextSource;
import com.miratra.app.gui.SwtThreads;

public final class TransactionView
{
    /**
     * Shared by every view; chosen by createStatus when URL settings are not enabled, the view is
     * configurable and no group exists.
     */
    private static final StyledTextSource noUrlsMessage =
            new NoUrlsMessage();
    private static final StyledTextSource emptyMessage =
            new NoCacheMessage();
    private static final PlainTextSource readyMessage =
            new PlainTextSource(RevisionActionTexts.getInitializingLabel());
    private static final PlainTextSource refreshingMessage =
            new PlainTextSource(UiStrings2.appendEllipsis("Refreshing"));

    /**
     * Items and URL per RevisionRef; the public accessors and updateEntries read and change it
     * under the view's monitor.
     */
    private final ResultCache entries;
    /**
     * Tree input node whose value is the RefSelection made in the constructor; updateCache and
     * updateCacheState cast it back.
     */
    private final ValueTreeNode treeState;
    private final TransactionLayouts resultSource;
    final NodeTreeView tree;
    private final TransactionSettingsProvider settings;
    private final LogWriterSource contextSource;
    final RevisionPanelModel urlSettings;
    private final Comparator revisionComparator;
    final ConfigurableView repository;
    private final FormatSettingsSource svnContextHolder;
    private final ItemSetProvider selection;
    private final StatusProvider resultSink;
    private final LayoutRegistry cacheConfig;
    final DelayedTask refreshTimer;
    private final ListenerList changeNotifier;
    /**
     * Last text from showErrors; updateCacheState passes it to the root as its explicit ref name.
     */
    private String filterText;
    /**
     * While true, createStatus shows customLabel, or the refreshing message when customLabel is
     * null and no group exists. isBusy reports this flag.
     */
    private boolean hasCustomLabel;
    private String customLabel;
    /**
     * Replaced on each column rebuild. updateCache calls setLoader on it every time, which works
     * because the first call always rebuilds (lastHadRevisions starts null).
     */
    private LazyLoadingRenderer statusAction;
    /**
     * Multi-root state seen by the last updateCache. It is null until the first call, which forces
     * the first column build.
     */
    private Boolean lastHadRevisions;

    public TransactionView(ItemSetProvider selection,
                           TransactionLayouts resultSource,
                           StatusProvider resultSink,
                           TransactionSettingsProvider settings,
                           LogWriterSource contextSource,
                           RevisionPanelModel urlSettings,
                           Comparator revisionComparator,
                           ConfigurableView repository,
                           LayoutRegistry cacheConfig,
                           FormatSettingsSource svnSettings,
                           Composite provider)
    {
        // Arguments 1, 3, 4 and 5 must be non-null; the others are stored as given, and later code
        // dereferences most of them.
        if (resultSource == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (settings == null)
        {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (contextSource == null)
        {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (urlSettings == null)
        {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        entries = new ResultCache();
        changeNotifier = new ListenerList();
        this.selection = selection;
        this.resultSink = resultSink;
        this.cacheConfig = cacheConfig;
        this.settings = settings;
        this.contextSource = contextSource;
        this.urlSettings = urlSettings;
        this.revisionComparator = revisionComparator;
        this.repository = repository;
        this.svnContextHolder = svnSettings;
        this.resultSource = resultSource;

        // Until the first updateCache, the root shows the initializing label as its default ref.
        final RefSelection refSelection = new RefSelection();
        refSelection.setDefaultRef(readyMessage);
        treeState = new ValueTreeNode(refSelection);

        tree = createTree(provider, treeState);
        // The tree starts disabled and with selection turned off; setTreeEnabled turns enabling
        // back on.
        tree.setEnabledAndNotify(false);
        tree.setSelectionEnabled(false);

        // This is the timer that scheduleRefresh(false) triggers.
        refreshTimer = new DelayedRefresh(this, 100, false);

        // Must follow createTree, since it attaches to the tree control.
        installDisposeListener();
    }

    public NodeTreeView getTree()
    {
        return tree;
    }

    public TreeViewerBase getTreeViewer()
    {
        return tree;
    }

    public void setTreeEnabled(boolean isEnabled)
    {
        tree.setEnabledAndNotify(isEnabled);
    }

    public void showErrors(String filter)
    {
        // An unchanged error text, including null to null, schedules nothing. The refresh is queued
        // only after the lock is released.
        synchronized (this)
        {
            if (CompareUtils.equal(filterText, filter))
            {
                return;
            }

            filterText = filter;
        }

        SwtThreads.runNowOrAsync(new ScheduledRefresh(this));
    }

    /**
     * Nodes holding an EntryNode; getLocalNodes is the ChangedPathNode counterpart.
     */
    public synchronized List getRemoteNodes()
    {
        List allNodes = getTreeNodes();
        List result = new ArrayList();
        for (Iterator iterator = allNodes.iterator(); iterator.hasNext();)
        {
            ValueTreeNode node = (ValueTreeNode)iterator.next();
            if (node.getValue() instanceof EntryNode)
            {
                result.add(node);
            }
        }
        return result;
    }

    public synchronized List getLocalNodes()
    {
        List allNodes = getTreeNodes();
        List result = new ArrayList();
        for (Iterator iterator = allNodes.iterator(); iterator.hasNext();)
        {
            ValueTreeNode node = (ValueTreeNode)iterator.next();
            if (node.getValue() instanceof ChangedPathNode)
            {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * Collects every node TreeNodeIterator yields from the tree input, in that order. Callers cast
     * each one to ValueTreeNode.
     */
    private List getTreeNodes()
    {
        List result = new ArrayList();
        for (Iterator iterator = new TreeNodeIterator(tree.getInput()); iterator.hasNext();)
        {
            result.add(iterator.next());
        }
        return result;
    }

    public synchronized List getEntries()
    {
        return entries.getSorted();
    }

    /**
     * The selected nodes that hold a ChangedPathNode.
     */
    public List getSelectedEntries()
    {
        List result = new ArrayList();
        for (Iterator iterator = tree.getSelectionList().iterator(); iterator.hasNext();)
        {
            Object node = iterator.next();
            // Selections that are not ValueTreeNodes are skipped instead of cast.
            if (node instanceof ValueTreeNode && ((ValueTreeNode)node).getValue() instanceof ChangedPathNode)
            {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * Returns true at the first node holding either entry kind; an empty tree gives false.
     */
    public boolean hasRefreshableNodes()
    {
        List entries = getTreeNodes();
        for (Iterator it = entries.iterator(); it.hasNext();)
        {
            ValueTreeNode node = (ValueTreeNode)it.next();
            final Object value = node.getValue();

            if (value instanceof ChangedPathNode ||
                    value instanceof EntryNode)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Queues a StatusRefreshTask only when the flag or the label differs from the stored one.
     * CompareUtils.equal treats null and null as equal, so repeating a call does nothing.
     */
    public synchronized void updateStatus(boolean custom, String label)
    {
        if (hasCustomLabel == custom &&
                CompareUtils.equal(customLabel, label))
        {
            return;
        }

        hasCustomLabel = custom;
        customLabel = label;
        SwtThreads.runNowOrAsync(new StatusRefreshTask(this));
    }

    /**
     * Busy here means only that custom-label mode is on.
     */
    public synchronized boolean isBusy()
    {
        return hasCustomLabel;
    }

    public synchronized void clearEntries()
    {
        // Keys are copied first so that clearKey cannot disturb iteration over the cache's own key
        // collection.
        List keys = new ArrayList(entries.getKeys());
        for (Iterator iterator = keys.iterator(); iterator.hasNext();)
        {
            RevisionRef key = (RevisionRef)iterator.next();
            entries.clearKey(key);
        }
    }

    public synchronized void updateEntries(Map itemsByRef, Map urlsByRef)
    {
        if (itemsByRef == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (urlsByRef == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        final Set selectedKeys = selection.getItems();

        // Refs no longer selected are cleared first; then every ref in itemsByRef is updated. A
        // selected ref missing from itemsByRef keeps its old data. Example: entries {A,B},
        // selection {A,C}, itemsByRef {C} drops B, leaves A unchanged and fills C.
        List keys = new ArrayList(entries.getKeys());
        for (Iterator iterator = keys.iterator(); iterator.hasNext();)
        {
            RevisionRef key = (RevisionRef)iterator.next();
            if (!selectedKeys.contains(key))
            {
                entries.clearKey(key);
            }
        }

        for (Iterator iterator = itemsByRef.keySet().iterator(); iterator.hasNext();)
        {
            RevisionRef ref = (RevisionRef)iterator.next();
            List items = (List)itemsByRef.get(ref);
            RepositoryUrl url = (RepositoryUrl)urlsByRef.get(ref);

            // Every ref in itemsByRef is expected to have a URL in urlsByRef.
            Diagnostics.checkNotNull(url);
            entries.update(ref, items, url, cacheConfig);
        }

        List sorted = entries.getSorted();
        // A null sorted list is passed on as empty, so refreshStatuses never receives null.
        if (sorted == null)
        {
            sorted = Collections.emptyList();
        }
        resultSink.refreshStatuses(sorted);
        scheduleRefresh(true);
    }

    public synchronized long getRevisionCount(RevisionRef ref)
    {
        return entries.getLastRevision(ref);
    }

    public synchronized RepositoryUrl getRevisionInfo(RevisionRef ref)
    {
        return entries.getFilter(ref);
    }

    /**
     * true queues a ClearTask on the SWT thread, so it runs after the lock is released; false defers
     * through refreshTimer.
     */
    public synchronized void scheduleRefresh(boolean flag)
    {
        if (flag)
        {
            SwtThreads.runAsync(new ClearTask(this), false);
        } else
        {
            refreshTimer.trigger();
        }
    }

    /**
     * A dirty view reloads its cache after the refresh delay; a clean one reloads it at once.
     */
    public void setDirty(boolean dirty)
    {
        scheduleRefresh(!dirty);
    }

    public void addListener(ChangeListener listener)
    {
        changeNotifier.add(listener);
    }

    /**
     * Wraps the listener so it hears the same events as plain ChangeListeners, without the source
     * argument.
     */
    public void addListener(final RevisionChangeListener listener)
    {
        changeNotifier.add(new ChangeListener()
        {
            public void onChange(Object source)
            {
                listener.onChange();
            }
        });
    }

    public Control getControl()
    {
        return tree.getControl();
    }

    public Control getSecondaryControl()
    {
        return tree.getTreeControl();
    }

    public void setContextMenu(Menu menu)
    {
        tree.setContextMenu(menu);
    }

    public void addHandlers(Completion completion)
    {
        tree.addSelectionListener(new CollectionCompletionListener(this, completion));

        tree.addRefreshListener(new RefreshCompletionAdapter(this, completion));
    }

    public void addAction(Action action)
    {
        tree.addDoubleClickListener(new DoubleClickOpener(this, action));
    }

    public void updateSelection()
    {
        // Does nothing when the layouts supply no sorter.
        TreeViewerSelectionListener listener = resultSource.getSorter();
        if (listener != null)
        {
            listener.onSelectionChanged(tree);
        }
    }

    /**
     * Registers the selection listener with the date-format settings and hands both to a
     * DisposeDetacher on the tree control's dispose event.
     */
    private void installDisposeListener()
    {
        SelectionRefreshListener selectionListener = new SelectionRefreshListener(this);

        RelativeDateFormatter dateFormatter = svnContextHolder.getSettings();
        dateFormatter.addListener(selectionListener);

        tree.getControl().addDisposeListener(new DisposeDetacher(this, dateFormatter, selectionListener));
    }

    /**
     * Must run on the SWT thread. With no display-settings model, every optional column is shown,
     * but grouping is skipped, so the root gets a null group.
     */
    void updateCache()
    {
        SwtThreads.assertSwtThread();

        final TransactionDisplaySettings displaySettings = settings.getModel();
        final boolean showName = displaySettings == null || displaySettings.isDisplayTransactionAuthor();
        final boolean hasData = displaySettings == null || displaySettings.isDisplayTransactionFileCount();
        final boolean showDate = displaySettings == null || displaySettings.isDisplayTransactionTime();
        final boolean showBranches = displaySettings == null || displaySettings.isDisplayTransactionTrunkBranchTag();

        // Columns are rebuilt only when their visibility or the multi-root state changed
        boolean update =
                (lastHadRevisions == null || lastHadRevisions.booleanValue() != entries.isDuplicated()) |
                        showName != hasNodeOfClass(TransactionAuthorColumn.class) |
                        hasData != hasNodeOfClass(NumberColumn.class) |
                        showDate != hasNodeOfClass(DateColumn.class) |
                        showBranches != hasNodeOfClass(BranchColumn.class);

        // Recorded even when nothing is rebuilt, so the next call compares against the current
        // state.
        final boolean hasMultipleRoots = entries.isDuplicated();
        lastHadRevisions = hasMultipleRoots;

        List layoutTargets = null;
        if (update)
        {
            layoutTargets = new ArrayList();

            // With several roots a path column leads, and EntryRefNameColumn gets the opposite flag
            // from the single-root case.
            if (hasMultipleRoots)
            {
                layoutTargets.add(new EntryPathColumn(resultSink, true));
                layoutTargets.add(new EntryRefNameColumn(resultSink, false));
            }
            else
            {
                layoutTargets.add(new EntryRefNameColumn(resultSink, true));
            }

            if (showDate)
            {
                layoutTargets.add(new DateColumn(resultSink, svnContextHolder));
            }

            if (showBranches)
            {
                layoutTargets.add(new BranchColumn(resultSink));
            }
            if (showName)
            {
                layoutTargets.add(new TransactionAuthorColumn(resultSink));
            }
            // The file-count setting adds two columns, NumberColumn and EntryCountColumn, but the
            // change check above looks only at NumberColumn.
            if (hasData)
            {
                layoutTargets.add(new NumberColumn(resultSink));
                layoutTargets.add(new EntryCountColumn(resultSink));
            }

            // The loader column is always added last, so statusAction refers to the column
            // currently installed.
            statusAction = new LazyLoadingRenderer(resultSink);
            layoutTargets.add(statusAction);
        }

        LogLineSink writer = contextSource.asWriter();
        // A null writer from contextSource falls back to a PlainLogWriter.
        if (writer == null)
        {
            writer = new PlainLogWriter();
        }

        List sorted = entries.getSorted();
        statusAction.setLoader(writer);

        // Columns are replaced on each rebuild; a selected node's expansion state is kept across
        // setNodes.
        if (update)
        {
            final ValueTreeNode selectedNode = (ValueTreeNode)tree.getSingleSelection();
            final boolean isExpanded = selectedNode != null && tree.isExpanded(selectedNode);
            tree.setNodes(layoutTargets);
            if (selectedNode != null)
            {
                tree.setExpanded(selectedNode, isExpanded);
            }
        }

        RevisionGroup group = null;
        // Grouping needs both a sorted list and display settings; otherwise group stays null and
        // createStatus chooses a message instead of a summary.
        if (sorted != null && displaySettings != null)
        {
            group = resultSource.groupRevisions(sorted, revisionComparator, svnContextHolder.getDateFormats().getDateFormat());
        }

        // The root's RefSelection takes the new group before updateCacheState reads it back to
        // choose the status text.
        RefSelection refSelection = (RefSelection)treeState.requireValue();
        refSelection.setTarget(group);
        treeState.invalidate();
        updateCacheState();

        final NodeChildrenProvider model = new NodeChildrenProvider();
        // Tree children are synchronized at the first level only.
        TreeSynchronizer.update(tree, model, RecursionMode.FIRST_LEVEL);

        // Listeners fire on every call, whether or not the columns changed.
        changeNotifier.fire(this);
    }

    /**
     * Each entry of tree.getNodes is cast to EditableNodeProvider; isInstance also matches
     * subclasses of c.
     */
    private boolean hasNodeOfClass(Class c)
    {
        if (c == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        List nodes = tree.getNodes();
        for (Iterator iterator = nodes.iterator(); iterator.hasNext();)
        {
            EditableNodeProvider editableNodeProvider = (EditableNodeProvider)iterator.next();
            if (c.isInstance(editableNodeProvider))
            {
                return true;
            }
        }

        return false;
    }

    void updateCacheState()
    {
        SwtThreads.assertSwtThread();

        final RefSelection refSelection = (RefSelection)treeState.requireValue();
        final StyledTextSource source = createStatus(refSelection.getTarget());
        // The non-short-circuit | makes both setters run even when the first reports a change. The
        // root is shown only when a status text exists.
        if (refSelection.setExplicitRefName(filterText) | refSelection.setDefaultRef(source))
        {
            treeState.invalidate();
        }
        tree.setRootVisible(source != null);
    }

    /**
     * Checks run in this order: custom label, refreshing message without a group, the empty
     * message when URL settings are enabled, the no-URLs message when configurable, null with no
     * group, and otherwise the summary. Only the custom-label checks hold the lock. Example:
     * hasCustomLabel true, customLabel null and a group present falls through to the summary.
     */
    private StyledTextSource createStatus(final RevisionGroup group)
    {
        synchronized (this)
        {
            if (hasCustomLabel)
            {
                if (customLabel != null)
                {
                    return new PlainTextSource(customLabel);
                }
                if (group == null)
                {
                    return refreshingMessage;
                }
            }
        }

        if (urlSettings.isEnabled() && group == null)
        {
            return emptyMessage;
        }
        if (repository != null && repository.isConfigurable() && group == null)
        {
            return noUrlsMessage;
        }
        if (group == null)
        {
            return null;
        }
        return new PlainTextSource(buildSummary(entries, revisionComparator));
    }

    private NodeTreeView createTree(Composite composite,
                                    ValueTreeNode defaultNode)
    {
        final LogCellRenderer logCellRenderer = new LogCellRenderer(resultSink);
        final SelectableFilter editableFilter = new SelectableFilter(this);
        // The tree starts with an empty column list and a hidden root; updateCache supplies the
        // columns later.
        NodeTreeView wrapper = new NodeTreeView(composite, new Point(100, 100), Collections.emptyList(), logCellRenderer, editableFilter);

        wrapper.setInput(defaultNode);
        wrapper.setRootVisible(false);
        wrapper.rebuildLayout();
        wrapper.addClickListener(new LinkHandler(this));

        TreeKeys.setKeyProvider(wrapper, new NodeKeyProvider(this));

        return wrapper;
    }

    private static
    String buildSummary(ResultCache cache, Comparator c)
    {
        if (cache == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        final List refs = new ArrayList(cache.getKeys());
        // RevisionRefNameComparator sorts alone when no comparator is given; otherwise it is chained behind
        // the given one.
        Comparator comparator = new RevisionRefNameComparator();
        if (c != null)
        {
            comparator = new ChainedComparator(c, comparator);
        }
        Collections.sort(refs, comparator);
        final StringBuilder builder = new StringBuilder();
        for (Iterator iterator = refs.iterator(); iterator.hasNext(); )
        {
            RevisionRef ref = (RevisionRef) iterator.next();
            List entries = cache.getItems(ref);
            if (entries == null)
            {
                // Refs with no item list are left out of the summary.
                continue;
            }
            // Names are used only when the cache has more than one ref; a single ref, or an
            // unnamed one, shows its decoded URL. Example: two named refs with 3 and 5 items give
            // "n1 (3 revisions), n2 (5 revisions)".
            if (ref.getName() != null && refs.size() > 1)
            {
                builder.append(ref.getName());
            }
            else
            {
                builder.append(ref.getRevision().getDecodedUrl());
            }
            builder.append(" (");
            builder.append(entries.size());
            builder.append(" revisions)");
            if (iterator.hasNext())
            {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

}
