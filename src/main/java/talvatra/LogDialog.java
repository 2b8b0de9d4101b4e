/*
 * Log window for a repository root. showLog wires a LogPanelController and dialog builder from the
 * context's host, then shows the dialog under the "log" window settings. The constructor creates a
 * LogLoader whose provider lookups go through a LogDialogCallback back into this dialog.
 * configureShell builds the LogViewPanel that createControl, onShown, open and deactivate all use.
 * Selection state lives in the panel controller and its filter. getEntryRevision and
 * findCommitMessage choose the repository URL whose revision belongs to a log node, and
 * fillDetails renders a node's revision, time, author and path.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogDialog extends LogView implements LogRevisionLoader {
  final LogLineSink messageWriter;

  private final LogPanelController panelController;
  private final LogContext repositoryInfo;
  private final boolean showChangedOnly;
  private final List selectedEntries;
  private final LogNode selectedNode;

  private final LogLoader logLoader;

  private LogViewPanel contentPanel;

  public static void showLog(@NotNull LogAnchors repositoryRoot, @NotNull List selectedEntries, @Nullable LogNode selection, @NotNull LogContext repositoryInfo, boolean showChangedOnly, RevisionTarget revisionTarget, @NotNull UiSettings uiSettings) {
    LogHost host = repositoryInfo.getHost();
    LogPanelController logModel = new LogPanelController(repositoryRoot, repositoryInfo.getRootPath(), repositoryInfo, host.getRepositoryModel(), host.getFiles(), host.getLogTreeColumnSettings());
    DialogBuilder dialogs = repositoryInfo.getTarget().createBuilder();
    new LogDialog(repositoryRoot, logModel, repositoryInfo, showChangedOnly, revisionTarget, uiSettings, selectedEntries, selection, dialogs).show(uiSettings.getWindowSettings().getChild("log"));
  }

  private LogDialog(@NotNull LogAnchors repositoryRoot, @NotNull LogPanelController panelController, @NotNull LogContext repositoryInfo, boolean showChangedOnly, RevisionTarget revisionTarget, @NotNull UiSettings uiSettings, List selectedEntries, LogNode selection, DialogBuilder dialogs) {
    super(repositoryRoot, panelController, repositoryInfo, uiSettings.getRevisionGraphFrameSettings(), revisionTarget, dialogs);
    this.panelController = panelController;
    this.repositoryInfo = repositoryInfo;
    this.showChangedOnly = showChangedOnly;
    this.selectedEntries = selectedEntries;
    this.selectedNode = selection;

    messageWriter = repositoryInfo.asWriter();

    LogDialogCallback callback = new LogDialogCallback(this);

    this.logLoader = new LogLoader(repositoryRoot, callback, repositoryInfo.getRevisionMode(), repositoryInfo.getRevisionCache(), panelController.getFilter());

    this.setTitle(LogStrings.getLogTitle(repositoryInfo.getRootPath().format(repositoryRoot.getRoot().getUrl())));
  }

  public void loadRevision(long revision, ProgressLog context, ApplyOptions mode) {
    // Wraps the revision in a fixed resolver and fetches it with all entries of the current
    // filter.
    FixedRevisionResolver revisions = new FixedRevisionResolver(revision);
    logLoader.fetch(revision, revisions, context, mode, this.getState(), panelController.getFilter().getAllEntries());
  }

  @Override
  protected void configureShell(Shell shell) {
    // contentPanel is created only here; createControl, onShown, open and deactivate dereference
    // it, so they rely on this hook having run first.
    this.contentPanel = new LogViewPanel(showChangedOnly, this.getEntryProvider(), repositoryInfo, panelController, this, logLoader, this, getComponent(), getRunnableManager(), this.getState());
    contentPanel.initialize();
    contentPanel.updateToolBar(getToolBar());
  }

  @Override
  public void onShown(Shell shell) {
    this.contentPanel.setMenuContributor(getComponent());
  }

  @Override
  protected Control createControl(@NotNull Shell shell) {
    return contentPanel.createToolBar(shell);
  }

  /**
   * Returns the path whose revision should be used for the given log entry: the entry's own path if the panel
   * shows fixed revisions, otherwise its copy source, the corresponding trunk path or the branch root, as long as
   * all changed paths of the entry lie below that path. Falls back to the root of the current selection.
   *
   * @param node the selected log entry.
   * @return the path to use for the entry.
   */
  public RepositoryUrl findCommitMessage(LogNode node) {
    // With a directory filter, the node's own path is used as is.
    if (this.contentPanel.hasDirectoryFilter()) {
      return node.getPath();
    }

    RepositoryUrl copyPath = node.getCopyPath();
    // Without a copy source there is nothing to test, so the selection root is the answer.
    if (copyPath == null) {
      return this.getSelection().getRoot().getUrl();
    }

    if (matchesAllPaths(node, copyPath)) {
      return copyPath;
    }

    // Next, the trunk of the copy path's layout is tried. If classify or toTrunkUrl gives null,
    // the trunk test is skipped and the branch test still runs.
    TagBranchLayout layout = repositoryInfo.getRootNode().findLayout(copyPath, true);
    if (layout != null) {
      LayoutPaths matcher = layout.getMatcher();
      if (matcher != null) {
        LayoutLocation coords = matcher.classify(copyPath);

        RepositoryUrl path = coords != null
                             ? matcher.toTrunkUrl(coords)
                             : null;

        if (path != null && matchesAllPaths(node, path)) {
          return path;
        }

        // not trunk -> fallback: try branch
        RepositoryUrl branch = layout.getRoot();
        // The branch root counts only if it contains the copy path as well as every changed path.
        if (branch.isAncestorOf(copyPath) && matchesAllPaths(node, branch)) {
          return branch;
        }
      }
    }

    return this.getSelection().getRoot().getUrl();
  }

  @Override
  public List getEntries(boolean fromMenu, boolean fromContextMenu) {
    // When showChangedOnly is false, the selection is returned unless fromMenu is true and
    // fromContextMenu false, which yields an empty list. When it is true, only fromMenu false with
    // fromContextMenu true yields empty.
    return this.showChangedOnly == fromMenu || this.showChangedOnly != fromContextMenu
                  ? panelController.getSelectedEntries()
                  : Collections.emptyList();
  }

  @Override
  public boolean isLocal() {
    return showChangedOnly;
  }

  @Override
  protected LogViewListener createViewListener(@NotNull LogScrollPanel scrollPanel) {
    return new EntryListener(this, scrollPanel);
  }

  @Override
  protected void open(Shell shell) {
    super.open(shell);

    // The menus are built from the panel and installed first, then the panel is reloaded, and the
    // selection passed to showLog is applied last.
    getLogModel().setMenus(this.contentPanel.createFilesMenu(shell), this.contentPanel.createDirectoryMenu(shell));
    panelController.populateMenu(this.contentPanel.createContextMenu(shell));
    panelController.showRevision(this.contentPanel.getMenuModel());
    panelController.reloadPanel();
    panelController.getFilter().setSelection(this.selectedEntries, this.selectedNode);
  }

  @Override
  protected void deactivate() {
    // The controller and panel are wound down before the superclass deactivates.
    this.panelController.showContent();
    this.contentPanel.release();
    super.deactivate();
  }

  @Override
  protected void activate() {
    super.activate();
    // ContinueLogAction is started after the superclass activation, using the current selection,
    // cache, filter, provider and session settings.
    ContinueLogAction.start(this.getSelection(), repositoryInfo.getRevisionCache(), panelController, panelController.getFilter(), this.getEntryProvider().getProvider(), this.getState(), repositoryInfo.getSession().getSettings());
  }

  public boolean createDirectoriesView() {
    return panelController.getFilter().isStopForCopied();
  }

  public void setStopForCopied(boolean val) {
    this.panelController.getFilter().setStopForCopied(val);
    // Changing the stop-on-copy filter also clears the current selection.
    this.panelController.clearSelection();
  }

  public List createRevisionInfoView() {
    return this.panelController.getFilter().getEntries();
  }

  void fillDetails(LogNode node, @NotNull LogScrollPanel scrollPanel) {
    // A null node clears the details panel and sets nothing else.
    if (node == null) {
      scrollPanel.clear();
      return;
    }

    RevisionProperties merge = node.getEntry();

    scrollPanel.setTopInfo(new RevisionDetailsHandler(this, node));

    DateFormat format = repositoryInfo.getHost().getRepositoryModel().getDateFormats().getDateFormat();

    RepositoryUrl revision = node.getPath();
    String path = revision != null ? panelController.getRepository().getLabel(revision) : "";

    // LinkedHashMap keeps the rows in insertion order: revision, time, author, path. A missing
    // date shows as ?, and a null author or null path shows as an empty string.
    Map labels = new LinkedHashMap();
    labels.put(LogStrings.getRevisionLabel(), String.valueOf(merge.getRevision()));

    Date date = merge.getDate();
    labels.put(LogStrings.getTimeLabel(), date != null ? format.format(date) : "?");
    labels.put(LogStrings.getAuthorLabel(), TextUtil.nullToEmpty(merge.getAuthor()));
    labels.put(LogStrings.getPathLabel(), path);

    scrollPanel.setInfo(labels);
  }

  /**
   * True when every changed path lies under the given path, and also when the entry has no changed
   * paths.
   */
  private static boolean matchesAllPaths(LogNode e, RepositoryUrl path) {
    for (MergeRecord mp : (List<MergeRecord>) e.getEntry().getChangedPaths()) {
      if (path.isAncestorOf(mp.getUrl())) {
        continue;
      }

      return false;
    }

    return true;
  }

  @Override
  public RepositoryUrl getEntryRevision(AnchorProvider z) {
    return findCommitMessage((LogNode) z);
  }
}
