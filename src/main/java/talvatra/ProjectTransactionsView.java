package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the transactions of at most one project at a time. While no project is attached,
 * transactionState and projectState are null.
 */
public final class ProjectTransactionsView implements com.miratra.app.gui.State, CommandHandler, RevisionPanelModel, CacheUpdateListener, TransactionSettingsProvider, CacheUpdateTarget, ChangeListener {
  private static final Logger3 LOG = LoggerFactory3.getLogger("talvatra.transaction.project");
  /**
   * Matches names ending in "(digits)" with at least one character before, e.g. "trunk(2)"; a bare
   * "(2)" does not match.
   */
  private static final Pattern DUPLICATE_NAME_PATTERN = Pattern.compile("(.)+\\((\\d)+\\)");

  final TransactionLayouts actions = new TransactionLayouts();
  /**
   * Emptied on detach; getRevisions hands out a live view of it.
   */
  private final List revisions = new ArrayList();
  final TransferProgressPanel treeState = new TransferProgressPanel();
  private final TransactionManager refreshScheduler;
  private final LogHost environment;
  private final TransactionApplicationSettings listenerRegistry;
  final IgnoredPaths ignoredPaths;
  private final TransactionStore registry;
  final RequestHandlerViewModel viewModel;
  private final ProjectView projectContext;
  private final TransactionUpdateListener treeMenu;
  final WatchStateManager toolbarState;
  final WatchedItemsCollector projectModel;
  private final com.miratra.app.gui.State statusListener;
  private final MergeTrackingResolver statusCache;
  private final RefreshMessageBuilder resultBuilder;
  private final LogContext transactionService;
  final FormatSettingsSource cacheStore;
  final ViewContext svnContext;
  final com.miratra.app.gui.TaskProvider layout = new com.miratra.app.gui.TaskProvider();
  final ServiceContext2 projectProvider;
  final NotificationService notificationQueue;
  private final Subscription notificationPreferences;
  private final LayoutRegistry externalsResolver;
  RevisionTreeModel workTree;
  private StatusRefreshAction contentProvider;
  private SelectEntriesAction selectionHandler;
  AbstractAction treeActions;
  private Action primaryTask;
  private Action secondaryTask;
  TransactionView transactionView;
  private ProjectWorkingCopies transactionState;
  private ProjectTreeSettings projectState;
  ToolBar toolBar;
  AddWatchedLocationAction projectTracker;
  /**
   * The one externals notification this view has registered and not yet dismissed; a new one
   * replaces it.
   */
  private ActionDescriptor pendingNotification;
  private KeyedActionRegistry actionRegistry;
  private boolean externalsChanged;

  /**
   * transactionView, workTree, toolBar and projectTracker are not assigned here. They must be set
   * before a project is attached or any refresh, result or selection callback arrives.
   */
  public ProjectTransactionsView(ProjectView projectContext, LogHost environment, RepositoryProfile transactionListener, ChangeDetector connectionInfoProvider, TransactionApplicationSettings listenerRegistry, @NotNull IgnoredPaths ignoredPaths, @NotNull ServiceContext2 eventBus, @NotNull NotificationService notificationQueue, @NotNull TransactionManager refreshScheduler, TransactionStore registry, @NotNull LayoutRegistry externalsResolver, FormatSettingsSource cacheStore, CacheSettings svnCache, ServiceContext3 transactionServiceProvider, ViewContext appContext, TextPanelFactory messageSink, TaskSource appScheduler, Subscription notificationPreferences) {
    this.projectContext = projectContext;
    this.environment = environment;
    this.listenerRegistry = listenerRegistry;
    this.ignoredPaths = ignoredPaths;
    this.refreshScheduler = refreshScheduler;
    this.registry = registry;
    this.externalsResolver = externalsResolver;
    this.cacheStore = cacheStore;
    this.svnContext = appContext;
    this.projectProvider = eventBus;
    this.notificationQueue = notificationQueue;
    this.notificationPreferences = notificationPreferences;
    this.statusCache = new MergeTrackingResolver(appContext, appContext.getTagBranchLayouts());
    this.toolbarState = new WatchStateManager(registry, this.statusCache, appContext.getSettings(), appContext.getViewModel().isEnabled());
    this.projectModel = new WatchedItemsCollector(svnCache, listenerRegistry, appContext);
    this.transactionService = LogContext.createForNode(appContext, transactionListener, projectContext.getWorkspace(), appContext, connectionInfoProvider, environment, transactionServiceProvider, messageSink);
    com.miratra.app.gui.Task projectScheduler = this.layout.createTask();
    this.viewModel = new RequestHandlerViewModel(this.treeState, DialogCallback.EMPTY, projectScheduler, appScheduler);
    this.treeMenu = new TransactionUpdateListener(this, this.projectContext, this.registry, appContext.getViewModel().isEnabled());
    this.statusListener = this.createListener();
    this.resultBuilder = new RefreshMessageBuilder(this.projectModel);
    // Both listeners are registered last, after every field is assigned; dispose removes them
    // again.
    listenerRegistry.addListener(this.statusListener);
    registry.addListener(this);
  }

  public LogContext getRootNode() {
    return this.transactionService;
  }

  public TransactionDisplaySettings getModel() {
    // Null while no project is attached.
    return this.projectState != null ? this.projectState.getDisplaySettings() : null;
  }

  public Set getPendingKeys() {
    // Watched and changed items are read only on the SWT thread.
    com.miratra.app.gui.SwtThreads.assertSwtThread();
    return this.projectModel.getWatchedItems();
  }

  public Set getLoadedKeys() {
    com.miratra.app.gui.SwtThreads.assertSwtThread();
    return this.projectModel.getChangedItems();
  }

  public DialogHost getCache() {
    return this.svnContext.getDialogHost();
  }

  public CacheUpdateListener getStatus() {
    return this;
  }

  public boolean isFinished() {
    // Reports finished once the project view is no longer loaded.
    return !this.projectContext.isLoaded();
  }

  public void onResults(Map locations, Map entriesByLocation) {
    RefreshMessage result = this.resultBuilder.buildResult(locations, entriesByLocation);
    this.transactionView.showErrors(result.getErrors());
    boolean busy = result.isBusy();
    boolean started = result.isStarted();
    this.transactionView.updateStatus(busy, result.getLabel());
    // externalsChanged is a one-shot flag set by attachProject, so the first result after
    // attaching always updates the selection.
    if (this.externalsChanged || started) {
      this.externalsChanged = false;
      this.transactionView.updateSelection();
    }

    // contentProvider is set by initViews, which must run before the first result arrives.
    this.contentProvider.setStatus(result.getSummary(), busy);
  }

  public void applyResults(Map irrelevantLocations, Map allEntriesByLocation) {
    com.miratra.app.gui.SwtThreads.assertSwtThread();
    // Entries are only replaced while a project is attached; the work tree is redrawn either way.
    if (this.transactionState != null) {
      this.statusCache.reload();
      this.transactionView.updateEntries(irrelevantLocations, allEntriesByLocation);
      // Resolve reads the entries just set, so it must follow updateEntries.
      this.statusCache.resolve(this.transactionView.getEntries(), this.workTree);
    }

    this.workTree.refreshView();
  }

  public boolean isEnabled() {
    return this.transactionState != null;
  }

  /**
   * Returns a read-only view over the live list, not a copy, so later additions or clear() show
   * through it.
   */
  public List getRevisions() {
    synchronized (this.revisions) {
      return Collections.unmodifiableList(this.revisions);
    }
  }

  /**
   * Unlike refresh(type, synchronously), this runs without checking for an attached project and
   * never synchronously.
   */
  public void refreshManually() {
    this.refreshFiltered(RefreshType.MANUAL, null, false);
  }

  public void refreshFor(RefreshType type, boolean synchronously) {
    com.miratra.app.gui.SwtThreads.assertSwtThread();
    // With no project attached nothing is refreshed, not even the view.
    if (this.transactionState == null) {
      return;
    }
    this.refreshFiltered(type, null, synchronously);
  }

  public void refresh() {
    // Schedules a view refresh only; no watched key is reloaded through the refresh scheduler.
    this.transactionView.scheduleRefresh(false);
  }

  public void notifyChanged() {
    refresh();
  }

  public void onRegistryChange(TransactionStore store) {
    this.transactionView.scheduleRefresh(false);
  }

  public void handle(ProjectWorkingCopies event) {
    // Every working-copy event leads to an automatic, synchronous refresh of the attached project.
    this.refreshFor(RefreshType.AUTO, true);
  }

  /**
   * Only local-stage refreshes are examined. The first pass collects the roots of the working
   * copies, using the tag/branch layout root when one is known. The second pass collects external
   * roots that lie under none of these roots and are not already additional locations.
   */
  public void handleWith(ProjectWorkingCopies event, RefreshReason reason) {
    if (reason != RefreshReason.localStage) {
      return;
    }
    Set rootUrls = new HashSet();
    Iterator wucIt = event.getWorkingCopies().iterator();

    while (wucIt.hasNext()) {
      WorkingCopyModel wcRoot = (WorkingCopyModel) wucIt.next();
      RepositoryUrl urlOfLocalPath = wcRoot.getRootInfo();
      // A working copy without root info adds no root, so it cannot exclude any external in the
      // second pass.
      if (urlOfLocalPath == null) {
        continue;
      }

      // A layout root widens the covered range. Anything under it counts as covered, not only what
      // lies under this working copy.
      TagBranchLayout externalRoot = this.externalsResolver.findLayout(urlOfLocalPath, true);
      if (externalRoot != null) {
        rootUrls.add(externalRoot.getRoot());
      } else {
        rootUrls.add(urlOfLocalPath);
      }
    }

    Map allNewExternalFiles = new HashMap();
    Iterator entryKeyIt = event.getWorkingCopies().iterator();

    while (entryKeyIt.hasNext()) {
      WorkingCopyModel rootWc = (WorkingCopyModel) entryKeyIt.next();
      Iterator linkIt = rootWc.getEntries().iterator();

      while (linkIt.hasNext()) {
        WorkingCopyEntry entryKey = (WorkingCopyEntry) linkIt.next();
        RepositoryUrl externalRoot = entryKey.getLock();
        // projectState is dereferenced here, so a project must be attached when a local-stage
        // event arrives.
        if (externalRoot == null || isCoveredBy(externalRoot, rootUrls) || this.projectState.getAdditionalLocations().containsLocation(externalRoot)) {
          continue;
        }

        // Externals are grouped by resolved root, so several working copies under one repository
        // layout give one entry.
        RepositoryUrl linkCompo = this.resolveExternalRoot(externalRoot);
        // Maps each resolved root to a set of files, so a file seen twice is kept once.
        Set files = (Set) allNewExternalFiles.get(linkCompo);
        if (files == null) {
          files = new HashSet();
          allNewExternalFiles.put(linkCompo, files);
        }

        files.add(entryKey.getFile());
      }
    }

    // A group containing any ignored file is dropped entirely before reporting.
    removeIgnored(this.ignoredPaths, allNewExternalFiles);
    // Nothing is reported if every group was dropped as ignored.
    if (allNewExternalFiles.size() > 0) {
      this.reportNewExternals(allNewExternalFiles);
    }
  }

  public ProjectTreeSettings getProjectConfig() {
    return this.projectState;
  }

  public OperationListener getMenuModel() {
    return this.treeMenu;
  }

  @NotNull
  public RevisionTreeModel getWorkTree() {
    return workTree;
  }

  public RequestHandler getRequestHandler() {
    return this.viewModel;
  }

  public void populateMenu(@Nullable Menu wtContextMenu) {
    // A null menu leaves the current context menu in place.
    if (wtContextMenu != null) {
      this.transactionView.setContextMenu(wtContextMenu);
    }
  }

  public Action getContentProvider() {
    return this.contentProvider;
  }

  public Action getSelectionHandler() {
    return this.selectionHandler;
  }

  public AbstractAction getTreeActions() {
    return this.treeActions;
  }

  public Action getPrimaryTask() {
    return this.primaryTask;
  }

  public Action getSecondaryTask() {
    return this.secondaryTask;
  }

  /**
   * A refresh is scheduled only when collect() returns true. The action's selection is synced only
   * if the action already exists.
   */
  public void setFilterEnabled(boolean enabled) {
    // projectState is dereferenced without a check, so a project must be attached.
    this.projectState.setShowTags(enabled);
    if (this.primaryTask != null) {
      this.primaryTask.setSelected(enabled);
    }

    if (this.projectModel.collect()) {
      this.refreshScheduler.refresh(this, RefreshType.LOAD_ONLY, false);
    }
  }

  /**
   * Same rules as setFilterEnabled: it needs an attached project and schedules a refresh only when
   * collect() returns true.
   */
  public void setGroupingEnabled(boolean enabled) {
    this.projectState.setShowAdditionalLocations(enabled);
    if (this.secondaryTask != null) {
      this.secondaryTask.setSelected(enabled);
    }

    if (this.projectModel.collect()) {
      this.refreshScheduler.refresh(this, RefreshType.LOAD_ONLY, false);
    }
  }

  public WatchStateManager getToolbarState() {
    return this.toolbarState;
  }

  public void bindListeners(@NotNull ViewParameters viewParams, ChangeCallback callback) {
    viewParams.addCallback(new TransactionManagerCallback(this));
    callback.onItemAdded(this);
  }

  public com.miratra.app.gui.SectionPage createPanel(com.miratra.app.gui.FocusManager focusManager) {
    return new ChangeWatchPage(this, "transactions", RevisionActionTexts.getTransactionsLabel(), focusManager, focusManager);
  }

  public void buildToolBar(@NotNull KeyedActionRegistry actionRegistry) {
    // Kept so setActionEnabled can find actions; until this runs, setActionEnabled does nothing.
    this.actionRegistry = actionRegistry;
    // toolBar is not set by the constructor and must be assigned before this runs.
    ToolBarHandle toolBarHandle = new ToolBarHandle(this.toolBar, false);
    toolBarHandle.addAction(actionRegistry.getAction(ActionKeys.windowTransactionRefresh));
    toolBarHandle.addAction(actionRegistry.getAction(ActionKeys.windowTransactionMarkAllAsKnown));
    toolBarHandle.addAction(actionRegistry.getAction(ActionKeys.windowTransactionViewBranchesTags));
    toolBarHandle.addMenu("Options", new WatchMenuBuilder(this, actionRegistry));
  }

  /**
   * Enables or disables the action of the window's registry that the tool bar was built from.
   */
  public void setActionEnabled(@NotNull ActionKey key, boolean enabled) {
    final Action action = this.actionRegistry != null ? this.actionRegistry.findAction(key) : null;
    if (action != null) {
      action.setEnabled(enabled);
    }
  }

  public DialogHost getSettings() {
    return this.svnContext.getDialogHost();
  }

  /**
   * The attached project's settings. A copy set here gives its watched locations to the project's
   * settings, and the watched items are collected again.
   */
  @NotNull
  public ValueHolder getSettingsSource() {
    // Each call makes a new holder, starting from the projectState of that moment.
    return new ValueHolder(this.projectState) {
      // projectState is read when setValue runs, not when the holder was made. After a detach the
      // value is stored but not applied.
      @Override
      public void setValue(Object value) {
        super.setValue(value);
        // Setting null or the same object only stores it.
        if (value != null && value != projectState && projectState != null) {
          // Only the additional locations are taken from the value; its other settings are not
          // applied here.
          projectState.getAdditionalLocations().setLocations(((ProjectTreeSettings) value).getAdditionalLocations().getLocations());
          projectTracker.setLocations(projectState.getAdditionalLocations());
          refreshFiltered(RefreshType.LOAD_ONLY, null, false);
        }
      }
    };
  }

  public void reload() {
    com.miratra.app.gui.SwtThreads.assertSwtThread();
    this.statusCache.reload();
    this.statusCache.resolve(this.transactionView.getEntries(), this.workTree);
    this.toolbarState.setRevision(this.svnContext.getSelectionEvent(), Boolean.FALSE);
  }

  /**
   * Project and config are stored first, because later steps such as setFilterEnabled dereference
   * projectState.
   */
  public void attachProject(@NotNull ProjectWorkingCopies project, @NotNull ProjectTreeSettings projectConfig) {
    com.miratra.app.gui.SwtThreads.assertSwtThread();
    this.transactionState = project;
    this.projectState = projectConfig;
    this.transactionView.clearEntries();
    this.statusCache.reload();
    this.statusCache.resolve(null, this.workTree);
    this.toolbarState.setRevision(project, Boolean.TRUE);
    this.transactionView.scheduleRefresh(true);
    this.projectTracker.setLocations(projectConfig.getAdditionalLocations());
    LOG.info("Initializing Transactions for project " + project.getName());
    this.transactionView.setTreeEnabled(true);
    // Paired with removeTransaction in detachProject.
    this.refreshScheduler.addTransaction(this, true);
    this.projectModel.setRevision(project, projectConfig);
    // Set before the refresh request below, so the first result after attaching finds it.
    this.externalsChanged = true;
    this.refreshScheduler.refreshSet(this, this.projectModel.getWatchedItems(), RefreshType.LOAD_ONLY, false);
    // Restores the layout id that detachProject writes back into the display settings.
    this.actions.setLayoutById(projectConfig.getDisplaySettings().getLayoutId());
    // Each of these two calls may request another load-only refresh, so attaching can issue
    // several refresh requests in a row.
    this.setFilterEnabled(projectConfig.getShowTags());
    this.setGroupingEnabled(projectConfig.getShowAdditionalLocations());
    this.transactionView.scheduleRefresh(false);
    this.workTree.refreshView();
    // The automatic refresh runs only when the project's settings ask for it after loading.
    if (this.transactionState != null && projectConfig.getRefreshAfterLoadingProject()) {
      this.refreshScheduler.refresh(this, RefreshType.AUTO, false);
    }
  }

  /**
   * Detaching with no project attached is allowed: the layout save is skipped and the other steps
   * run again.
   */
  public void detachProject() {
    com.miratra.app.gui.SwtThreads.assertSwtThread();
    // The layout id is saved before projectState is cleared below; that order must be kept.
    if (this.transactionState != null) {
      // attachProject sets projectState together with transactionState, so it is non-null here.
      this.projectState.getDisplaySettings().setLayoutId(this.actions.getLayoutId());
    }

    // A pending externals notification belongs to the detached project and is dismissed so it
    // cannot act on a later one.
    if (this.pendingNotification != null) {
      this.notificationQueue.dismiss(this.pendingNotification, false);
      this.pendingNotification = null;
    }

    this.transactionState = null;
    this.projectState = null;
    this.transactionView.clearEntries();
    this.statusCache.reload();
    this.workTree.setFilter((MappedResultProvider) null);
    this.toolbarState.setRevision(null, Boolean.FALSE);
    this.transactionView.scheduleRefresh(true);
    // Readers holding the view from getRevisions see the list empty from here on.
    this.revisions.clear();
    this.transactionView.setTreeEnabled(false);
    this.workTree.refreshView();
    this.projectModel.setRevision((ProjectWorkingCopies) null, (ProjectTreeSettings) null);
    this.refreshScheduler.removeTransaction(this);
  }

  /**
   * If collect() returns true, every watched key is refreshed and locations is ignored. Otherwise
   * a synchronous call schedules nothing. A null locations set means all keys. A key is picked
   * when its URL is an ancestor of any given location. The view refresh is scheduled in every
   * case.
   */
  public void refreshFiltered(RefreshType type, Set locations, boolean synchronously) {
    com.miratra.app.gui.SwtThreads.assertSwtThread();
    this.statusCache.reload();
    this.toolbarState.setRevision(this.svnContext.getSelectionEvent(), null);
    boolean allWatched = this.projectModel.collect();
    if (allWatched || !synchronously) {
      Set aggregatedKeys = new HashSet();
      Iterator locationsToUpdate = this.projectModel.getWatchedItems().iterator();

      while (locationsToUpdate.hasNext()) {
        TransactionEntry locationsKey = (TransactionEntry) locationsToUpdate.next();
        if (locations == null || allWatched) {
          aggregatedKeys.add(locationsKey);
        } else {
          Iterator location = locations.iterator();

          while (location.hasNext()) {
            RepositoryUrl locationRoot = (RepositoryUrl) location.next();
            // For example, with the location .../trunk/lib, a key at .../trunk is picked and one
            // at .../branches is not.
            if (locationsKey.getLocation().getUrl().isAncestorOf(locationRoot)) {
              aggregatedKeys.add(locationsKey);
              break;
            }
          }
        }
      }

      if (LOG.isDebugEnabled()) {
        // The guard keeps the set's string from being built while debug logging is off.
        LOG.debug("Refreshing " + aggregatedKeys);
      }

      // Unless collect() returned true, a non-null but empty locations set picks no key;
      // refreshSet is still called, with an empty set.
      this.refreshScheduler.refreshSet(this, aggregatedKeys, type, false);
    }

    this.transactionView.scheduleRefresh(false);
  }

  public void dispose() {
    this.viewModel.isIdle();
    // These undo the two registrations made at the end of the constructor.
    this.listenerRegistry.removeListener(this.statusListener);
    this.registry.removeListener(this);
    // contentProvider is used without a check, so initViews must have run before dispose.
    this.contentProvider.setEnabled(false);
    if (this.selectionHandler != null) {
      this.selectionHandler.unsubscribe();
    }
  }

  public Map getSelectionSnapshot() {
    return this.actions.createViews(this.transactionView, this.workTree);
  }

  /**
   * True when any URL in the set is an ancestor of the location; an empty set gives false.
   */
  private boolean isCoveredBy(RepositoryUrl repositoryLocation, Set urls) {
    Iterator linkCompo = urls.iterator();

    RepositoryUrl url;
    do {
      if (!linkCompo.hasNext()) {
        return false;
      }

      url = (RepositoryUrl) linkCompo.next();
    } while (!url.isAncestorOf(repositoryLocation));

    return true;
  }

  /**
   * A known layout's root wins. Otherwise parents are walked upward until a default layout at that
   * parent recognises the URL. If none does, the URL itself is used.
   */
  private RepositoryUrl resolveExternalRoot(RepositoryUrl copyRoot) {
    TagBranchLayout layout = this.externalsResolver.findLayout(copyRoot, true);
    if (layout != null) {
      return layout.getRoot();
    } else {
      RepositoryUrl parent;
      // Parents are tried nearest first, so for .../proj/trunk the layout at .../proj is checked
      // before any higher one.
      for (parent = copyRoot.getParent(); parent != null; parent = parent.getParent()) {
        TagBranchLayout parentLayout = TagBranchLayout.ofRoot(parent);
        // A parent whose default layout has no matcher is passed over.
        LayoutPaths matcher = parentLayout.getMatcher();
        if (matcher != null && matcher.isKnown(copyRoot)) {
          return parentLayout.getRoot();
        }
      }

      return copyRoot;
    }
  }

  private void reportNewExternals(@NotNull Map files) {
    StringBuilder text = new StringBuilder();
    List externals = new ArrayList();
    // Sorting gives a stable order for the listed URLs and for the numbering of duplicate names.
    Iterator urlIt = CollectionUtils.sortedCopy(files.keySet(), LocationComparator.INSTANCE).iterator();

    while (urlIt.hasNext()) {
      RepositoryUrl it = (RepositoryUrl) urlIt.next();
      // The separator goes before every URL but the first, so the text has no trailing newline.
      if (text.length() > 0) {
        text.append("\n");
      }

      text.append(it.getDecodedUrl());
      TransactionLocation external = new TransactionLocation();
      String dirName = it.getPathString();
      // A URL without a path is named after its host.
      if (dirName == null) {
        dirName = it.getHost();
      }

      // Names are made unique among the externals listed so far. For example, three paths named
      // "lib" become "lib", "lib(1)" and "lib(2)".
      external.setName(uniqueName(externals, dirName));
      external.setUrl(it);
      externals.add(external);
    }

    // Produces e.g. "1 (new) external was found." or "3 (new) externals were found."
    StringBuffer message = new StringBuffer();
    message.append(externals.size());
    message.append(" (new) external");
    if (externals.size() > 1) {
      message.append("s were");
    } else {
      message.append(" was");
    }

    message.append(" found.");
    // The notification key depends on the discovered URLs, so the same set is not reported twice
    int urlsHash = 0;
    Iterator externalIt = externals.iterator();

    while (externalIt.hasNext()) {
      TransactionLocation notification = (TransactionLocation) externalIt.next();
      RepositoryUrl url = notification.getUrl();
      // XOR ignores order, so the same set of URLs always gives the same group key.
      urlsHash ^= url != null ? url.hashCode() : 0;
    }

    String group = "new-externals-discovered-" + urlsHash;
    // An equal group that is already pending is not shown again. A different group replaces the
    // pending notification.
    if (this.pendingNotification == null || !this.pendingNotification.getGroup().equals(group)) {
      ConfigureWatchingAction action = new ConfigureWatchingAction(this, group, (String) null, message.toString(), NoticeSeverity.INFO, this.notificationPreferences, true, text, externals, files);
      // The previous notification is dismissed before the new one is registered, so at most one
      // stays pending.
      if (this.pendingNotification != null) {
        this.notificationQueue.dismiss(this.pendingNotification, true);
      }

      this.notificationQueue.register(action);
      this.pendingNotification = action;
    }
  }

  /**
   * Creates the actions the getters hand out. Until this runs those getters return null, and
   * onResults and dispose must not be called.
   */
  void initViews(RevisionTreeModel viewModel) {
    this.contentProvider = new StatusRefreshAction(viewModel, this, this.refreshScheduler);
    this.selectionHandler = SelectEntriesAction.create(viewModel, this.registry, this.toolbarState);
    this.treeActions = FileCompareAction.create(viewModel, RepositoryLabels.INSTANCE, this.environment, this.environment, this.viewModel, this.svnContext.getDialogHost());
    this.primaryTask = RefreshOnChangeHandler.create(viewModel, this);
    this.secondaryTask = WorkingCopyChangeListener.create(viewModel, this);
  }

  private com.miratra.app.gui.State createListener() {
    return new StateChangeListener(this);
  }

  /**
   * Removal goes through the entry iterator, and the loop breaks at once because the entry it was
   * scanning is gone.
   */
  private static void removeIgnored(@NotNull IgnoredPaths ignoredPaths, Map files) {
    Set ignored = ignoredPaths.getPaths();
    Iterator entryIt = files.entrySet().iterator();

    while (entryIt.hasNext()) {
      Map.Entry entry = (Map.Entry) entryIt.next();
      Set entryFiles = (Set) entry.getValue();
      Iterator fileIt = entryFiles.iterator();

      while (fileIt.hasNext()) {
        File fileOrDir = (File) fileIt.next();
        // Matching is exact on absolute path strings, so a file inside an ignored directory does
        // not drop its group.
        if (ignored.contains(fileOrDir.getAbsolutePath())) {
          entryIt.remove();
          break;
        }
      }
    }

  }

  // Appends or increments a "(n)" suffix until the name is not used yet.
  @NotNull
  private static String uniqueName(@NotNull List existing, @NotNull String folderName) {
    Iterator it = existing.iterator();

    TransactionLocation other;
    do {
      if (!it.hasNext()) {
        return folderName;
      }

      other = (TransactionLocation) it.next();
    } while (!other.getName().equals(folderName));

    // A bare "(2)" does not match the pattern, so a taken "(2)" becomes "(2)(1)". A taken "lib(9)"
    // becomes "lib(10)".
    if (DUPLICATE_NAME_PATTERN.matcher(folderName).matches()) {
      int indexOfBracket = folderName.lastIndexOf("(");
      String prefix = folderName.substring(0, indexOfBracket);
      // The digits are parsed as an int, so a suffix beyond Integer.MAX_VALUE makes parseInt throw
      // NumberFormatException.
      int grade = Integer.parseInt(folderName.substring(indexOfBracket + 1, folderName.length() - 1));
      String withNumber = prefix + "(" + (grade + 1) + ")";
      String unique = uniqueName(existing, withNumber);
      if (unique != null) {
        return unique;
      }
    } else {
      String unique = uniqueName(existing, folderName + "(1)");
      if (unique != null) {
        return unique;
      }
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }

  @Override
  public void onChange(Object object) {
    // The mark registry and the working-copy tree both report here; either schedules a refresh.
    onRegistryChange(object instanceof TransactionStore ? (TransactionStore) object : null);
  }
}
