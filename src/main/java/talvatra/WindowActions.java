package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.SplitLayout;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.Widgets;

/**
 * The actions of the repository browser window on its node model: its tool bars, menu bar and
 * the context menus of the tree and the file table.
 */
final class WindowActions {
  private final RepositoryBrowserWindow window;
  private final RepositoryConnection connection;
  private final ToolsMenuActions globalActions;
  private final RunnableManager runnableManager;
  private final SplitLayout splitPane;
  /**
   * Only the non-null actions passed through add; update refreshes these, and cancelAction is kept
   * out and enabled on its own.
   */
  private final List actions = new ArrayList();
  private final Action cancelAction;
  private final Action refreshAction;
  private final Action createDirectoryAction;
  private final Action revisionAction;
  private final Action encodingAction;
  private final Action resetPropertiesAction;
  /**
   * The nullable actions may come back null from their create methods; add and describe skip null
   * ones.
   */
  @Nullable private final Action removeAction;
  @Nullable private final Action exportAction;
  @Nullable private final Action checkOutAction;
  @Nullable private final Action layoutAction;
  @Nullable private final Action dismissLayoutAction;
  private final Action openAction;
  @Nullable private final Action logAction;
  @Nullable private final Action renameAction;
  @Nullable private final Action copyAction;
  @Nullable private final Action moveAction;
  @Nullable private final Action propertiesAction;
  @Nullable private final Action compareAction;

  /**
   * Every action is made once here, on the connection's node model, and lives until dispose.
   */
  WindowActions(@NotNull RepositoryBrowserWindow window, @NotNull RepositoryConnection connection, @NotNull ToolsMenuActions globalActions,
                @NotNull FrameContext frameContext, @NotNull RunnableManager runnableManager, @NotNull SplitLayout splitPane) {
    this.window = window;
    this.connection = connection;
    this.globalActions = globalActions;
    this.runnableManager = runnableManager;
    this.splitPane = splitPane;

    final RepositoryNodeModel model = connection.getConnection().getNodeModel();
    // Not passed through add: its state follows running tasks, which update sets directly.
    cancelAction = new Action("Stop") {
      protected void perform() {
        WindowActions.this.connection.getConnection().cancelLoad();
      }
    };
    cancelAction.setIcon(Icons.getSmallStopIcon());
    cancelAction.setDescription("Stop the running command.");
    // Disabled until update sees that the runnable manager is not idle.
    cancelAction.setEnabled(false);

    refreshAction = add(RefreshCommand.create(connection));
    createDirectoryAction = add(CreateDirectoryAction.create(connection));
    revisionAction = add(RevisionAction.create(connection));
    encodingAction = add(new EncodingAction(model, connection));
    resetPropertiesAction = add(new ResetPropertiesAction(model, frameContext, connection.getHost()));
    removeAction = add(new RemoveCommand(model, connection));
    exportAction = add(ExportAction.create(model, connection));
    checkOutAction = add(LoadRevisionsAction.create(model, connection, frameContext, frameContext.getProjectStore()));
    layoutAction = add(TagBranchLayoutAction.create(model, connection, frameContext.getLayoutRegistry()));
    dismissLayoutAction = add(RemoveAction.create(model, connection, frameContext.getLayoutRegistry()));
    // One project context and one dialog factory are shared by the open, log, properties and
    // compare actions.
    final ProjectContext project = frameContext.createProjectContext(connection.getDefinition().getOptions().getDefaults());
    final DialogBuilderFactory dialogs = ViewWrapper.createFactory(frameContext.getSettingsStore().getStore());
    openAction = add(new OpenRepositoryFileAction(model, connection, project));
    logAction = add(BrowserLogAction.create(model, connection, frameContext.getSettingsStore(), project, dialogs));
    // Rename icons are loaded by name from /images/talvatra/<name>.png through the shared SWT
    // resources.
    renameAction = add(RepositoryRenameAction.create(model, (name, size, style) -> SwtThreads.getResources().getImage("/images/talvatra/" + name + ".png"), connection));
    copyAction = add(CopyMoveAction.createCopy(model, connection, connection.getDefinition().getEventBus()));
    moveAction = add(CopyMoveAction.createMove(model, connection, connection.getDefinition().getEventBus()));
    propertiesAction = add(PropertiesEditAction.create(model, connection, project));
    compareAction = add(CompareDirectoriesAction.create(model, connection, project, project, frameContext.createComparisonServices(project, dialogs)));

    // Texts are set here, after all actions exist; describe skips any action that is null.
    describe(encodingAction, RepositoryBrowserTexts.getSetEncodingMenuLabel(), RepositoryBrowserTexts.getSetEncodingHint());
    describe(resetPropertiesAction, BrowserTasks.getActionText(), BrowserTasks.getActionToolTip());
    describe(removeAction, RepositoryBrowserTexts.getRemoveMenuLabel(), RepositoryBrowserTexts.getRemoveHint());
    describe(exportAction, SaveAsTexts.getLocalizedSaveAsName(), SaveAsTexts.getSaveAsDescription());
    describe(checkOutAction, CheckOutTexts.getCheckOutLabel(), CheckOutTexts.getCheckOutDescription());
    describe(layoutAction, TagBranchLayoutStrings.getConfigureLayoutLabel(), TagBranchLayoutStrings.getConfigureLayoutDescription());
    describe(dismissLayoutAction, TagBranchLayoutStrings.getDismissLayoutLabel(), TagBranchLayoutStrings.getDismissLayoutDescription());
    describe(openAction, OpenActionStrings.getName(), OpenActionStrings.getDescription());
    describe(logAction, LogMessages.defaultLogTitle(), LogMessages.logDescription());
    describe(renameAction, RenameCopyMoveTexts.getLocalizedRenameName(), RenameCopyMoveTexts.getRenameDescription());
    describe(copyAction, RenameCopyMoveTexts.getLocalizedCopyName(), RenameCopyMoveTexts.getCopyDescription());
    describe(moveAction, RenameCopyMoveTexts.getLocalizedMoveName(), RenameCopyMoveTexts.getMoveDescription());
    describe(propertiesAction, RepositoryBrowserTexts.getEditPropertiesLabel(), RepositoryBrowserTexts.getEditPropertiesHint());
    describe(compareAction, RepositoryBrowserTexts.getCompareText(), RepositoryBrowserTexts.getCompareHint());
  }

  @NotNull
  public Action getCancelAction() {
    return cancelAction;
  }

  /**
   * None: a double click only expands the directory or selects the file.
   */
  @Nullable
  public Action getDefaultAction() {
    return null;
  }

  public void fillToolBar(@NotNull ToolBarHandle toolBar) {
    toolBar.add(cancelAction);
    toolBar.add(refreshAction);
    toolBar.add(createDirectoryAction);
  }

  /**
   * The main tool bar, above the panes.
   */
  @NotNull
  public Control createControl(@NotNull Shell shell) {
    final ToolBar toolBar = Widgets.createToolBar(shell);
    final ToolBarHandle handle = new ToolBarHandle(toolBar, true);
    // The main tool bar holds revision, remove and export; stop, refresh and new directory go to
    // the tool bar given to fillToolBar.
    handle.add(revisionAction);
    handle.add(removeAction);
    handle.add(exportAction);
    return toolBar;
  }

  /**
   * Puts the menu bar on the window's shell: the window's commands, its panes and the tools that
   * every window offers.
   */
  public void register(@NotNull RepositoryBrowserWindow window) {
    final Shell shell = window.getShell();
    // The bar belongs to this shell; dispose removes it again.
    final Menu bar = new Menu(shell, SWT.BAR);
    final MenuBuilder repository = new MenuBuilder(false, addMenu(bar, "Repository"));
    repository.add(refreshAction);
    repository.add(revisionAction);
    repository.addSeparator();
    repository.add(createDirectoryAction);
    repository.add(removeAction);
    repository.add(exportAction);
    repository.add(checkOutAction);
    repository.add(encodingAction);
    repository.add(resetPropertiesAction);
    repository.addSeparator();
    repository.add(openAction);
    repository.add(logAction);
    repository.add(renameAction);
    repository.add(copyAction);
    repository.add(moveAction);
    repository.add(propertiesAction);
    repository.add(compareAction);
    repository.addSeparator();
    // Stop comes last, after its own separator.
    repository.add(cancelAction);
    repository.build();

    final MenuBuilder panes = new MenuBuilder(false, addMenu(bar, "Window"));
    // One action per pane of the split layout, by the pane's name.
    panes.add(splitPane.createAction("directories"));
    panes.add(splitPane.createAction("files"));
    panes.build();

    final MenuBuilder tools = new MenuBuilder(false, addMenu(bar, "Tools"));
    tools.add(globalActions.getPrimaryAction());
    tools.add(globalActions.getSecondaryAction());
    tools.add(globalActions.tertiaryAction());
    tools.build();
    // Set after all three menus are built, replacing any earlier bar of the shell.
    shell.setMenuBar(bar);
  }

  @NotNull
  public Menu createDirectoryMenu(@NotNull Shell shell) {
    final MenuBuilder menu = new MenuBuilder(false, shell);
    // The directory menu starts with the layout actions; the file menu leaves them out.
    menu.add(layoutAction);
    menu.add(dismissLayoutAction);
    menu.add(refreshAction);
    menu.addSeparator();
    menu.add(createDirectoryAction);
    menu.add(removeAction);
    menu.add(exportAction);
    menu.add(checkOutAction);
    menu.add(resetPropertiesAction);
    menu.addSeparator();
    menu.add(logAction);
    menu.add(renameAction);
    menu.add(copyAction);
    menu.add(moveAction);
    menu.add(propertiesAction);
    menu.add(compareAction);
    return menu.build();
  }

  @NotNull
  public Menu createFileMenu(@NotNull Shell shell) {
    final MenuBuilder menu = new MenuBuilder(false, shell);
    menu.add(openAction);
    menu.add(encodingAction);
    menu.add(exportAction);
    menu.addSeparator();
    menu.add(removeAction);
    menu.add(resetPropertiesAction);
    menu.addSeparator();
    menu.add(logAction);
    menu.add(renameAction);
    menu.add(copyAction);
    menu.add(moveAction);
    menu.add(propertiesAction);
    menu.add(compareAction);
    return menu.build();
  }

  /**
   * Enables the actions for the current selection and for whether tasks are running.
   */
  public void update() {
    // Each action works out its own state from the current selection.
    for (Iterator iterator = actions.iterator(); iterator.hasNext(); ) {
      ((Action) iterator.next()).updateState();
    }
    // Cancel is enabled exactly while the runnable manager has work.
    cancelAction.setEnabled(!runnableManager.isIdle());
  }

  public void dispose() {
    // Cleared first, so a later update refreshes no action but cancel.
    actions.clear();
    final Shell shell = window.getShell();
    // getMenuBar throws on a disposed shell, so the disposed check has to come first.
    if (shell != null && !shell.isDisposed() && shell.getMenuBar() != null) {
      shell.getMenuBar().dispose();
    }
  }

  private static void describe(@Nullable Action action, String text, String description) {
    if (action != null) {
      action.setText(text);
      action.setDescription(description);
    }
  }

  private Action add(@Nullable Action action) {
    if (action != null) {
      actions.add(action);
    }
    // Returns the argument, null included, so each field is set in one line.
    return action;
  }

  @NotNull
  private static Menu addMenu(@NotNull Menu bar, @NotNull String title) {
    final MenuItem item = new MenuItem(bar, SWT.CASCADE);
    item.setText(title);
    // The drop-down belongs to the bar's shell; the cascade item shows it.
    final Menu menu = new Menu(bar.getShell(), SWT.DROP_DOWN);
    item.setMenu(menu);
    return menu;
  }
}
