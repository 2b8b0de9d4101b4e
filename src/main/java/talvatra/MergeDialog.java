/*
 * Builds and runs the dry-run merge preview dialog. showPreview wraps each outcome item in a
 * MergeSourceModel and seeds the session tree with candidates for each copy-from path. It then
 * constructs the dialog and shows it with the saved "dryMerge" window bounds. The base panel
 * drives the rest: createContentControl builds the tab layout and tree viewer, configureShell
 * builds the toolbar from those objects, onShown hands the toolbar the window, and onDeactivate
 * and disposeContent save the layout and release widgets. The tree shows only nodes that
 * MergeFilter accepts, and the unresolved-sources tab is active only when there is at least one
 * item.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.SectionPage;
import com.miratra.q.gui.DockPerspective;
import com.miratra.app.gui.WidgetFactory;

final class MergeDialog extends ProgressPanel {
  public static void showPreview(
      PathTreeDirectory mergeSession,
      MergeOutcome _outcome,
      String s,
      ServiceContext serviceContext,
      boolean flag) {
    // Must be called on the SWT thread. The local root must be set, and a resolution set is
    // required whenever the outcome has any items.
    SwtThreads.assertSwtThread();

    Diagnostics.checkNotNull(serviceContext.getLocalRoot());

    List<BlockInfo> items = _outcome.getItems();
    Diagnostics.check(
        items.isEmpty() || serviceContext.getResolutionSet() != null);

    // The same wrapped list feeds both the session tree and the dialog, so the listeners
    // registered in applyResolutions attach to the same models the preview page shows.
    List mergeList = wrapEntries(items);
    UrlTriple urls = _outcome.getSourceFactory();
    applyResolutions(mergeSession, mergeList, urls, serviceContext.getLocalRoot().getPath());

    DialogBuilder parent = serviceContext.getDialogs().createBuilder();
    WindowBoundsMap dialogSettings = serviceContext.getUiSettings().getWindowSettings();
    MergeDialog mergeDialog = new MergeDialog(mergeSession, _outcome.getSource(), s, mergeList,
        _outcome.getMergeContext(), urls, serviceContext, flag, parent, dialogSettings);
    mergeDialog.show(dialogSettings.getChild("dryMerge"));
  }

  /**
   * Kept separate from the FocusManager made for the tabs; it is handed only to the merge runner,
   * and only when one exists.
   */
  private final FocusManager workingState = new FocusManager();
  private final PathTreeDirectory mergeSession;
  private final AbstractModelHolder parentContext;
  /**
   * Null when there are no source items; the unresolved tab, the layout and the toolbar's
   * unresolved action all check for this.
   */
  final MergePreviewPage sourceTable;
  private final List sourceList;
  private final UrlTriple resolutionSet;
  final ServiceContext mergeContext;
  private final WindowBoundsMap dialogSettings;
  final SettingsStore imageCache = SettingsStore.create();
  private DockPerspective tabPane;
  ToolBar toolBar;
  private CommandSet selectionModel;
  ActionSelection viewer;
  MergeToolbar actionBar;
  /**
   * Created in the constructor so that initViewer, run later, can take its traversal from it.
   */
  final RelativePathModel filter;

  private MergeDialog(
      PathTreeDirectory mergeSession,
      AbstractModelHolder parentContext,
      String s,
      List sourceList,
      MergeRelations statusMap,
      UrlTriple resolutionSet,
      ServiceContext mergeContext,
      boolean flag,
      DialogBuilder parent,
      WindowBoundsMap dialogSettings) {
    super(mergeContext.getSettings(), null, parent);
    this.mergeSession = mergeSession;
    this.parentContext = parentContext;
    this.sourceList = sourceList;
    this.resolutionSet = resolutionSet;
    this.mergeContext = mergeContext;
    this.dialogSettings = dialogSettings;
    // Only a non-empty list gets a preview page; for example, an outcome with zero items leaves
    // sourceTable null and the unresolved tab inactive.
    sourceTable = sourceList.size() > 0 ?
        new MergePreviewPage(sourceList, statusMap, resolutionSet,
            mergeContext.getUi(), mergeContext.getTableState(), mergeContext.getResolutionSet(),
            flag) :
        null;
    setTitle(MergePreviewTexts.mergePreviewTitle(s));
    filter = new MergeFilter(this);
  }

  @Override
  protected Control createContentControl(Composite composite) {
    Composite content = WidgetFactory.createPanel(composite);
    tabPane = new UnresolvedSourcesLayout(this, content,
        mergeContext.getUiSettings().getDryMergeLayoutAccessor());

    FocusManager focusManager = new FocusManager();
    // initViewer sets the viewer field between adding the first tab and the other two, so only the
    // directory and file tabs are created with viewer already non-null.
    tabPane.addControl(createUnresolvedTab(focusManager));
    initViewer();
    tabPane.addControl(createDirectoriesTab(focusManager));
    tabPane.addControl(createFilesTab(focusManager));
    tabPane.restoreLayout();
    // The viewer is marked busy and its selection is wired to the command set before updateAll and
    // setRoot fill it from the session.
    viewer.setBusy();
    selectionModel = new CommandSet();
    viewer.addSelectionListener(new CommandSetUpdater(selectionModel));
    viewer.setDefaultAction(new ActivateTabAction(this));
    MergeStateUpdater updater = new MergeStateUpdater(mergeSession, sourceList, viewer);
    updater.updateAll();
    viewer.setRoot(mergeSession);
    GridBuilder layout = new GridBuilder(content);
    layout.addColumnResizable();
    // The extra row gap is added only in debug mode; the tab pane still goes into the resizable
    // row added after it.
    if (CacheSettings.isDebug()) {
      layout.addDefaultRowGap();
    }
    layout.placeControl(tabPane.getComposite(), layout.addRowResizable(), 0);
    return content;
  }

  @Override
  protected void configureShell(Shell shell) {
    // Relies on selectionModel, viewer and tabPane having been set by createContentControl; if the
    // shell were configured first, they would be passed as null.
    actionBar = new MergeToolbar(parentContext, sourceTable, selectionModel, viewer, this,
        mergeContext, resolutionSet, shell, dialogSettings, getState(), filter, tabPane);
    actionBar.initialize();
    actionBar.buildToolBar(toolBar);
    MergePreviewTask mergeRunner = actionBar.getMergeRunner();
    // The merge runner exists only when resolution URLs were given, so binding is skipped
    // otherwise.
    if (mergeRunner != null) {
      mergeRunner.bind(viewer, workingState, sourceTable);
    }
  }

  @Override
  protected void setBusy(boolean flag) {
  }

  @Override
  protected void onShown(Shell shell) {
    // Registers the toolbar's actions with the now-visible window through the layout registry.
    actionBar.applyState(getComponent());
  }

  @Override
  protected Control createControl(@NotNull Shell shell) {
    return actionBar.createToolBar(shell);
  }

  @Override
  protected void onDeactivate(Shell shell) {
    super.onDeactivate(shell);
    // Saves the tab layout on every deactivation, after the base handling has run.
    tabPane.save();
  }

  @Override
  protected void disposeContent() {
    // The tab pane is disposed first, then the toolbar's context menu, and the base content last.
    tabPane.getComposite().dispose();
    actionBar.disposeContent();
    super.disposeContent();
  }

  private SectionPage createUnresolvedTab(FocusManager focusManager) {
    return new UnresolvedSourcesTab(this, "unresolved-sources",
        MergePreviewTexts.mergeResolutionsTitle(), focusManager);
  }

  /**
   * Two TreeNodeName instances are used: one is shared by the node provider and the viewer, the
   * other by the single tree provider and the viewer. The renderer gets the local root's absolute
   * path, and the viewer starts with the selection held by the service context.
   */
  private void initViewer() {
    TreeNodeName nodeName = new TreeNodeName();
    NodeProvider nodeProvider = new NodeProvider(nodeName, new ChildrenProvider());
    TreeNodeName treeNodeName = new TreeNodeName();
    viewer = ActionSelection.create(
        new StatusTreeCellRenderer(mergeContext.getLocalRoot().getFile().getAbsolutePath()),
        filter.createTraversal(), nodeProvider, treeNodeName, nodeName,
        Collections.singletonList(TreeProvider.create(treeNodeName)));
    viewer.setSelected(mergeContext.getSelection());
  }

  private SectionPage createDirectoriesTab(FocusManager focusManager) {
    return new MergeDirectoriesTab(this, "directories", "Directories", focusManager);
  }

  private SectionPage createFilesTab(FocusManager focusManager) {
    return new MergeTargetDialog(this, "files", "Files", focusManager);
  }

  /**
   * For each source model, registers candidates on the nodes at its copy-from paths, resolved
   * against root, and makes those nodes listen to the model. A source path gets one candidate
   * whose status comes from the edit mode. A target path gets two ADDED candidates, for models B
   * and C, with URLs taken from the first and second URL of the triple. getOrCreate with true must
   * return a node, as checkNotNull enforces.
   */
  private static void applyResolutions(
      PathTreeDirectory mergeSession, List list, UrlTriple urls, RepoPath root) {
    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
      MergeSourceModel source = (MergeSourceModel) iterator.next();
      RepoPath sourcePath = source.getSourceCopyFrom() != null ?
          RepoPath.resolve(root, source.getSourceCopyFrom()) :
          null;
      RepoPath targetPath = source.getTargetCopyFrom() != null ?
          RepoPath.resolve(root, source.getTargetCopyFrom()) :
          null;
      PathRevision revision = source.getSourceTarget();
      if (sourcePath != null) {
        CandidateNode node = Diagnostics.checkNotNull(
            CandidateNode.getOrCreate(mergeSession, sourcePath, true));
        EventChangeStatus status = toResolutionChoice(source.getEditMode());
        node.addCandidate(new StatusItem(source.getSourceModel(), null, status,
            null, null, revision, null, toStatusIndex(status)));
        source.addSourceListener(node);
      }
      if (targetPath != null) {
        CandidateNode node = Diagnostics.checkNotNull(
            CandidateNode.getOrCreate(mergeSession, targetPath, true));
        RepositoryUrl url = urls.getFirst().getRelativeUrl(source.getSourceTarget().getPath());
        node.addCandidate(new StatusItem(source.getSourceModelB(), null,
            EventChangeStatus.ADDED, null, null, revision, url,
            toStatusIndex(EventChangeStatus.ADDED)));
        RepoPath secondaryPath = source.getSecondaryCopyFrom();
        RepositoryUrl secondaryUrl = secondaryPath != null ? urls.getSecond().getRelativeUrl(secondaryPath) : null;
        node.addCandidate(new StatusItem(source.getSourceModelC(), null,
            EventChangeStatus.ADDED, null, null, revision, secondaryUrl,
            toStatusIndex(EventChangeStatus.ADDED)));
        source.addSourceListener(node);
        // For a move with a secondary path, the old location gets two REMOVED candidates one
        // revision back; for example, a source target at revision 120 yields entries at revision
        // 119 for both models.
        if (source.isMove() && secondaryPath != null) {
          Diagnostics.checkNotNull(secondaryPath);
          CandidateNode movedNode = Diagnostics.checkNotNull(
              CandidateNode.getOrCreate(mergeSession, RepoPath.resolve(root, secondaryPath), true));
          movedNode.addCandidate(new StatusItem(source.getSourceModelB(), null,
              EventChangeStatus.REMOVED, null, null, new PathRevision(secondaryPath, revision
              .getRevision() - 1L), null,
              toStatusIndex(EventChangeStatus.REMOVED)));
          movedNode.addCandidate(new StatusItem(source.getSourceModelC(), null,
              EventChangeStatus.REMOVED, null, null, new PathRevision(secondaryPath, revision
              .getRevision() - 1L), null,
              toStatusIndex(EventChangeStatus.REMOVED)));
          source.addSourceListener(movedNode);
        }
      }
      // Passing false only looks the node up, so the listener is added only if the revision path
      // already has a node.
      CandidateNode existing = CandidateNode.getOrCreate(mergeSession,
          RepoPath.resolve(root, revision.getPath()), false);
      if (existing != null) {
        source.addSourceListener(existing);
      }
    }
  }

  /**
   * Maps ADDED to 0, REMOVED to 2, and every other status, such as MODIFIED, to 1.
   */
  private static int toStatusIndex(EventChangeStatus status) {
    if (status == EventChangeStatus.ADDED) {
      return 0;
    }else if(status == EventChangeStatus.REMOVED) {
      return 2;
    }
    return 1;
  }

  /**
   * Only MODIFY and DELETE are accepted; any other kind, including null, throws AssertionFailure
   * carrying the kind's text.
   */
  private static EventChangeStatus toResolutionChoice(MergeChangeKind kind) {
    if (kind == MergeChangeKind.MODIFY) {
      return EventChangeStatus.MODIFIED;
    }
    if (kind == MergeChangeKind.DELETE) {
      return EventChangeStatus.REMOVED;
    }
    throw new AssertionFailure(String.valueOf(kind));
  }

  /**
   * Wraps each block in a new MergeSourceModel with the flag false, keeping input order; an empty
   * list yields an empty list.
   */
  private static List wrapEntries(List blocks) {
    List entries = new ArrayList();
    for (Iterator iterator = blocks.iterator(); iterator.hasNext(); ) {
      BlockInfo block = (BlockInfo) iterator.next();
      entries.add(new MergeSourceModel(block, false));
    }
    return entries;
  }
}
