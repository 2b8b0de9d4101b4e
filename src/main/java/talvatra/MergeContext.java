/*
 * Serves the revision graph table as row source, detail writer and comparator, and rebuilds its
 * rows from the branch history whenever options or merge info change. The BranchGraph is built
 * once from rootNode. Each rebuild passes it, the showMerged flag and selectedFilters to a
 * MergeGraphBuilder whose HistoryIndex supplies the rows, and loadRows then narrows those rows by
 * the search pattern. Merge info is kept in the filter cache, filled by MergeInfoOperation and
 * read through mergeTracker for the detail text and the graph renderer. After each rebuild the
 * selection is restored by location and every LogViewListener is told the focused node.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;

/**
 * Holds the built tree, the filter and merge state, and the table, and rebuilds the rows when
 * options change. table and searchBar are assigned by RevisionGraphTableView, so methods using them
 * must not run before the view is created.
 */
public final class MergeContext implements Comparator, RowSource, MessageSource, LogViewFactory {
  public static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.revision-graph");
  /**
   * Told the focused node after every rebuild here, and by RevisionGraphSelectionListener on every
   * selection change.
   */
  final List listeners = new ArrayList();
  /**
   * Fired with this context whenever the list or graph renderer is switched in.
   */
  private final com.miratra.app.gui.ListenerList hoverTracker = new com.miratra.app.gui.ListenerList();
  private final BranchHistory rootNode;
  private final LayoutPaths layoutPaths;
  private final RepositoryUrl repoUrl;
  private final FixedUrlRevision revisionSpec;
  private final RepositoryUrl path;
  final FormatSettingsSource settings;
  final UiSettings resources;
  private final GraphViewOptions viewSettings;
  /**
   * Cache of loaded merge info: MergeInfoOperation writes into it, mergeTracker reads it, and
   * rebuild checks hasEntries to decide whether rows are marked as lacking merge info.
   */
  private final MergeInfoCaches filter;
  private final RevisionGraphModel mergeInfo;
  final MergeInfoIndex mergeTracker;
  private final BranchGraph revisionStore;
  /**
   * Starts as every branch of revisionStore, so no branch is hidden until setSelectedFilters
   * replaces the contents; the same set object goes to each MergeGraphBuilder.
   */
  private final Set selectedFilters;
  final FilterState filterFields;
  final RevisionGraphRenderer listView;
  final MergeRenderer graphView;
  final LogGraphColumn viewSwitcher;
  final RevisionRowStyle rowStyle;
  private final FallbackUrlFormatter pathFormatter;
  TableController table;
  private boolean showDeleted;
  private boolean showMerged;
  /**
   * Null until the first rebuild; methods that read its entry list, such as applyMergeInfo, need a
   * rebuild to have run.
   */
  HistoryIndex currentResult;
  FilterController searchBar;
  /**
   * Rows of the last rebuild before the search pattern is applied; empty until the first rebuild.
   */
  private List allItems = new ArrayList();
  /**
   * Runs refreshGraph when its delay ends; stop cancels a pending run.
   */
  final DelayedTask deferredRefresh = new DelayedTask(100, false) {
    protected void execute() {
      refreshGraph();
    }
  };

  /**
   * Both flags start from the saved view settings. pathFormatter must exist before
   * BranchGraph.build, which receives it, and the built graph is reused by every later rebuild.
   * The filter cache is created before mergeTracker, which is built on it.
   */
  public MergeContext(@NotNull BranchHistory rootNode, LayoutPaths layoutPaths, @NotNull RepositoryUrl repoUrl, @NotNull FixedUrlRevision revisionSpec, @NotNull RepositoryUrl path, @NotNull FormatSettingsSource settings, @NotNull GraphViewSettings graphViewSettings, @NotNull RevisionGraphState state, @NotNull UiSettings resources) {
    this.rootNode = rootNode;
    this.layoutPaths = layoutPaths;
    this.repoUrl = repoUrl;
    this.revisionSpec = revisionSpec;
    this.path = path;
    this.settings = settings;
    this.resources = resources;
    this.viewSettings = state.getViewSettings();
    this.showDeleted = this.viewSettings.getShowDeadTagsAndBranches();
    this.showMerged = this.viewSettings.getJoinSameLocations();
    this.filter = new MergeInfoCaches();
    this.rowStyle = new RevisionRowStyle();
    this.viewSwitcher = new LogGraphColumn(this, new RowStyleAdapter(this.rowStyle), this.rowStyle);
    this.listView = new RevisionGraphRenderer();
    this.pathFormatter = new FallbackUrlFormatter(path, RepositoryLabels.DEFAULT);
    this.revisionStore = BranchGraph.build(rootNode, repoUrl, layoutPaths, revisionSpec.getUrl(), this.pathFormatter);
    this.selectedFilters = new HashSet(this.revisionStore.getBranches());
    this.mergeInfo = new RevisionGraphModel();
    this.mergeTracker = new MergeInfoIndex(this.filter);
    this.graphView = new MergeRenderer(this.mergeTracker, this.mergeInfo, graphViewSettings.getColors());
    this.filterFields = state.getFilterConfiguration();
  }

  /**
   * provider must be a RevisionGraphNode or the cast throws. A label with a non-null revision is
   * dropped while showDeleted is off, and each kept label goes out paired with its own name, in
   * the label list's order.
   */
  public List getLabels(@NotNull LabelProvider provider) {
    List labels = ((RevisionGraphNode)provider).getLabels();
    List items = new ArrayList(labels.size());
    for (BranchRef label : (List<BranchRef>)labels) {
      // labels of deleted branches and tags are only listed on demand
      if (!this.showDeleted && label.getRevision() != null) {
        continue;
      }
      items.add(new Pair(label, label.getName()));
    }
    return items;
  }

  public void addListener(LogViewListener listener) {
    this.listeners.add(listener);
  }

  public com.miratra.app.gui.DockableControl createView(String title, com.miratra.app.gui.FocusManager viewContext) {
    return new RevisionGraphTableView(this, title, GraphMessages.getRevisionGraphName(), viewContext);
  }

  /**
   * Ascending by log revision, so sorting with compare below puts older revisions first.
   */
  public int compareNodes(GraphNode first, GraphNode second) {
    return CompareUtils.compareLongs(first.getLog().getRevision(), second.getLog().getRevision());
  }

  /**
   * A null pattern returns allItems itself, not a copy. Otherwise each node is tested against the
   * enabled fields in the order author, branch name, branch refs, message, and is added at most
   * once: a node whose author and message both match is added by the author test, and the added
   * flag skips the rest. The result keeps the order of allItems.
   */
  @NotNull
  public List loadRows(Filter pattern) {
    if (pattern == null) {
      return this.allItems;
    }

    List result = new ArrayList();
    for (RevisionGraphNode node : (List<RevisionGraphNode>)this.allItems) {
      boolean added = false;
      RevisionProperties log = node.getLog();
      if (this.filterFields.getFlag("author") && FilterController.matches(log.getAuthor(), pattern)) {
        result.add(node);
        added = true;
      }
      if (!added && this.filterFields.getFlag("branch")) {
        if (FilterController.matches(node.getBranch().getName(), pattern)) {
          result.add(node);
          added = true;
        } else {
          Iterator iterator = node.getBranchRefs().iterator();
          while (iterator.hasNext()) {
            if (FilterController.matches(((BranchRef)iterator.next()).getName(), pattern)) {
              result.add(node);
              added = true;
              break;
            }
          }
        }
      }
      if (!added && this.filterFields.getFlag("message") && FilterController.matches(log.getMessage(), pattern)) {
        result.add(node);
      }
    }
    return result;
  }

  public HistoryIndex getCurrentResult() {
    return this.currentResult;
  }

  public BranchGraph getBranchGraph() {
    return this.revisionStore;
  }

  public boolean isShowDeleted() {
    return this.showDeleted;
  }

  /**
   * Only redraws, with no rebuild, because getLabels reads showDeleted each time labels are drawn.
   */
  public void setShowDeleted(boolean showDeleted) {
    this.showDeleted = showDeleted;
    this.viewSettings.setShowDeadTagsAndBranches(showDeleted);
    this.refresh();
  }

  public boolean isShowMerged() {
    return this.showMerged;
  }

  /**
   * Rebuilds because showMerged is passed into MergeGraphBuilder; the view setting is stored only
   * after the rebuild returns.
   */
  public void setShowMerged(boolean showMerged) {
    this.showMerged = showMerged;
    this.rebuild(false);
    this.viewSettings.setJoinSameLocations(showMerged);
  }

  /**
   * Returns a copy, so callers can change it without touching the table's selection.
   */
  public List getSelectedItems() {
    return new ArrayList(this.table.getSelectedItems());
  }

  public void setContextMenu(Menu menu) {
    this.table.setMenu(menu);
  }

  public void showListView() {
    this.rowStyle.setRenderer(this.listView);
    this.hoverTracker.fire(this);
    this.refresh();
  }

  public void showGraphView() {
    this.rowStyle.setRenderer(this.graphView);
    // The renderer learns the focused node and the current result before the redraw, so the first
    // graph paint already reflects the focus.
    this.graphView.update((RevisionGraphNode)this.table.getFocusedItem(), this.currentResult);
    this.hoverTracker.fire(this);
    this.refresh();
  }

  /**
   * rebuild(true) keeps rows from being marked as lacking merge info, and the graph renderer is
   * updated only when it is the active one.
   */
  public void reload() {
    this.rebuild(true);
    if (this.rowStyle.getRenderer() == this.graphView) {
      this.graphView.update((RevisionGraphNode)this.table.getFocusedItem(), this.currentResult);
    }
  }

  public GraphNode getSelectedNode() {
    return (GraphNode)this.table.getFocusedItem();
  }

  public TableSnapshot createTableSnapshot() {
    return new TableSnapshot(this.table);
  }

  public void refresh() {
    this.table.refresh();
  }

  /**
   * Appends up to four bold-headed sections after the existing text, each started by a blank line:
   * branches, tags, merge sources and merge targets, and skips any that would be empty. Within the
   * branch and tag sections names go one per line, with no newline after the last.
   */
  public void writeDetails(@NotNull GraphNode node, @NotNull com.miratra.app.gui.StyleSink builder) {
    List branches = new ArrayList();
    List tags = new ArrayList();
    for (BranchRef ref : (List<BranchRef>)node.getBranchRefs()) {
      if (ref.isTag()) {
        tags.add(ref);
        continue;
      }
      branches.add(ref);
    }

    if (branches.size() > 0) {
      builder.setBold(true);
      builder.append("\n\n");
      builder.append("Branches:");
      builder.setBold(false);
      builder.append("\n");
      Iterator iterator = branches.iterator();
      while (iterator.hasNext()) {
        builder.append(((BranchRef)iterator.next()).getName());
        if (iterator.hasNext()) {
          builder.append("\n");
        }
      }
    }

    if (tags.size() > 0) {
      builder.setBold(true);
      builder.append("\n\n");
      builder.append("Tags:");
      builder.setBold(false);
      builder.append("\n");
      Iterator iterator = tags.iterator();
      while (iterator.hasNext()) {
        builder.append(((BranchRef)iterator.next()).getName());
        if (iterator.hasNext()) {
          builder.append("\n");
        }
      }
    }

    if (this.mergeInfo != null) {
      PropertyMergeRanges sourceInfo = this.mergeTracker.getResolved(node.getRevisionId());
      if (sourceInfo != null && sourceInfo.size() > 0) {
        builder.append("\n\n");
        builder.setBold(true);
        builder.append("Merge Sources\n");
        builder.setBold(false);
        // Source paths are written in sorted order, each as its formatted URL under repoUrl.
        for (String source : (List<String>)CollectionUtils.sortedCopy(sourceInfo.getPaths())) {
          SVNMergeRangeList ranges = sourceInfo.getRangeList(source);
          builder.append(this.pathFormatter.format(this.repoUrl.append(RepoPath.parse(source))));
          builder.append(": ");
          for (SVNMergeRange range : (List<SVNMergeRange>)(List)ranges.getRangesAsList()) {
            builder.append("r");
            // The start is shown plus one because a Subversion merge range's start revision is
            // exclusive: a range with start 10 and end 15 prints as r11-15.
            builder.append(String.valueOf(range.getStartRevision() + 1L));
            builder.append("-");
            builder.append(String.valueOf(range.getEndRevision()));
          }
          builder.append("\n");
        }
      }

      // Revisions this node was merged into, one line each with the formatted path and its
      // revision.
      List targets = this.mergeTracker.findMergedRevisions(node);
      if (targets.size() > 0) {
        builder.setBold(true);
        builder.append("\n\n");
        builder.append("Merge Targets\n");
        builder.setBold(false);
        for (PathRevision target : (List<PathRevision>)targets) {
          builder.append(this.pathFormatter.format(this.repoUrl.append(target.getPath())));
          builder.append(": ");
          builder.append("r");
          builder.append(String.valueOf(target.getRevision()));
          builder.append("\n");
        }
      }
    }
  }

  public void refreshGraph() {
    this.rebuild(false);
  }

  /**
   * Builds the rows once the window is shown.
   */
  public void start() {
    this.refreshGraph();
  }

  /**
   * Drops a pending refresh, so none reaches the released panel, and keeps the column state.
   */
  public void stop() {
    this.deferredRefresh.stop();
    this.saveTableState();
  }

  public void addChangeListener(com.miratra.app.gui.ChangeListener listener) {
    this.hoverTracker.add(listener);
  }

  public boolean isListViewActive() {
    return this.rowStyle.getRenderer() == this.listView;
  }

  public boolean isGraphViewActive() {
    return this.rowStyle.getRenderer() == this.graphView;
  }

  public RevisionGraphModel getMergeInfo() {
    return this.mergeInfo;
  }

  /**
   * Clears the cache, then hands the current result's entries to both the merge model and
   * mergeTracker before rebuilding, so currentResult must already be set.
   */
  public void applyMergeInfo() {
    this.filter.clearAll();
    this.mergeInfo.setItems(this.currentResult.getEntryList());
    this.mergeTracker.setRevisions(this.currentResult.getEntryList());
    this.rebuild(false);
  }

  /**
   * Replaces the contents of the set in place rather than the set object, so the next rebuild
   * passes the new choice to MergeGraphBuilder.
   */
  public void setSelectedFilters(Set filters) {
    this.selectedFilters.clear();
    this.selectedFilters.addAll(filters);
    this.rebuild(false);
  }

  /**
   * Rebuilds with merge info pending, so rows are not marked as lacking it while it loads. The
   * returned operation writes into the filter cache and reports through a RefreshingMergeListener
   * that wraps callback.
   */
  public MergeInfoOperation createMergeInfoLoader(Collection paths, SessionRepositoryProvider access, MergeListener callback, DialogHost monitor) {
    this.rebuild(true);
    return new MergeInfoOperation(this.path, paths, true, access, new RefreshingMergeListener(this, callback), this.filter, monitor);
  }

  public void invalidate() {
    this.filter.clearAll();
  }

  /**
   * Drops the loaded merge info and rebuilds, so the rows show none until it is loaded again.
   */
  public void refreshMergeInfo() {
    this.filter.clearAll();
    this.rebuild(false);
  }

  /**
   * True once the cache holds any entry.
   */
  public boolean isMergeInfoLoaded() {
    return this.filter.hasEntries();
  }

  public void saveTableState() {
    // Uses the same "revisionGraph" key from which RevisionGraphTableView.createContent loads the
    // column set.
    this.table.saveColumns(this.resources.getTableSettings("revisionGraph"));
  }

  public List getSelectedEntries() {
    return this.getSelectedItems();
  }

  public void populateMenu(Menu menu) {
    this.setContextMenu(menu);
  }

  public void showRevision(Action action) {
    // A null action is ignored.
    if (action == null) {
      return;
    }
    this.table.bindAction(action);
  }

  public void clearSelection() {
    // An empty list deselects every row.
    this.table.setSelectedItems(new ArrayList());
  }

  public void showContent() {
    this.saveTableState();
  }

  /**
   * The graph's rows come from the branch history; it keeps no log model.
   */
  public LogModel getFilter() {
    throw new UnsupportedOperationException("The revision graph keeps no log model");
  }

  public void reloadPanel() {
    this.refresh();
  }

  @NotNull
  public RepositoryUrlFormatter getRepository() {
    return this.pathFormatter;
  }

  /**
   * The graph shows no revision properties panel.
   */
  @NotNull
  public PropertyPanelModel getPropertyModel() {
    throw new UnsupportedOperationException("The revision graph has no properties panel");
  }

  /**
   * Needs the table, which exists once the view is created.
   */
  public void addSelectionListener(final SelectionModelListener listener) {
    this.table.addSelectionListener(new TableSelectionListener() {
      public void onSelectionChanged() {
        listener.onSelectionChanged(new SelectionEvent() {
          // Reads the focused item when asked, not when the event was made.
          public Object getSelection() {
            return table.getFocusedItem();
          }
        });
      }
    });
  }

  public boolean isTableDisposed() {
    return this.table.isDisposed();
  }

  /**
   * Rows are marked as lacking merge info only when no load is pending and the cache is empty. The
   * order matters: the selection is captured from the old rows before searchBar.refresh swaps them
   * and is restored by location afterwards. If nothing is focused the start revision is picked,
   * listeners are then told, and mergeTracker gets the new entries last. Needs table and searchBar
   * from the view.
   */
  private List rebuild(boolean mergeInfoPending) {
    boolean markMissingMergeInfo = !mergeInfoPending && !this.filter.hasEntries();
    this.currentResult = new MergeGraphBuilder(this.repoUrl, this.layoutPaths, this.showMerged, markMissingMergeInfo, this.revisionStore, this.selectedFilters).buildMergeInfo(this.rootNode, this.mergeInfo);
    this.allItems = this.currentResult.getEntryList();
    // The old row objects do not appear among the new rows, so the selection is matched by
    // location.
    Set selectedLocations = new HashSet();
    for (RevisionGraphNode node : (List<RevisionGraphNode>)this.table.getSelectedItems()) {
      selectedLocations.add(node.getLocation());
    }
    this.table.beginUpdate();
    try {
      // searchBar.refresh pulls the rows through loadRows with the current pattern.
      this.searchBar.refresh();
    } finally {
      // restore the selection on the rebuilt rows
      List reselected = new ArrayList();
      // Inside finally, so endUpdate runs and the selection is restored even if refresh throws;
      // only rows that pass the pattern can be reselected.
      for (RevisionGraphNode node : (List<RevisionGraphNode>)this.table.getRows()) {
        if (selectedLocations.contains(node.getLocation())) {
          reselected.add(node);
        }
      }
      this.table.endUpdate();
      this.table.setSelectedItems((Collection)reselected);
    }
    // This happens on the first build, or when every selected location vanished or was filtered
    // out; the start revision is then selected.
    if (this.table.getFocusedItem() == null) {
      // The revision spec's URL must lie under repoUrl, or checkNotNull fails.
      RepoPath startPath = Diagnostics.checkNotNull(this.revisionSpec.getUrl().getRelativePath(this.repoUrl));
      RevisionGraphNode startNode = this.currentResult.findNode(new PathRevision(startPath, this.revisionSpec.getRevision()));
      this.table.select(startNode);
    }
    // The rebuilt rows are new objects, so the listeners are told the selection again.
    RevisionGraphNode focusedNode = (RevisionGraphNode)this.table.getFocusedItem();
    for (LogViewListener listener : (List<LogViewListener>)this.listeners) {
      if (focusedNode != null) {
        listener.onRevisionSelected(focusedNode);
      } else {
        listener.onSelectionCleared();
      }
    }
    // mergeTracker gets the entries only after the listeners are told.
    this.mergeTracker.setRevisions(this.currentResult.getEntryList());
    return this.allItems;
  }

  /**
   * Comparator bridge; both arguments must be GraphNode instances.
   */
  public int compare(Object first, Object second) {
    return this.compareNodes((GraphNode)first, (GraphNode)second);
  }
}
