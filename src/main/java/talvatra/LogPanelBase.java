/*
 * Binds concrete action objects to the log window's action keys, then builds the directory and
 * file context menus and the tool bar from those keys. The constructor registers every action up
 * front: runAction and registerAction store an action under a key in the AbstractCommand base. The
 * menus and tool bar built later resolve their keys through getRegistry. Some bindings depend on
 * constructor arguments. A recursive root adds compare, merge and rollback; a null logCacheStore
 * leaves out commit-message editing; hideDirectoryTree leaves out the tree restriction.
 */
package talvatra;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

public abstract class LogPanelBase extends AbstractCommand {
    private final RestrictTreeAction directoryActions;
    private final Action menuModel;

    protected LogPanelBase(@NotNull MenuItemRegistry actions, SharedSettings manager, KeyBindingStore keyBindings, LogEntryProvider query, LogContext baseRevision, LogRevisionLoader logCacheStore, TextPanelFactory svnClient, LogView logModel, boolean hideDirectoryTree, AbstractWindow menuModel, RequestHandler callbacks, DialogHost callbackContext) {
        super(actions, manager, keyBindings);

        // The display from the window's context is needed by the copy actions that read column
        // values.
        Display display = menuModel.getContext().getDisplay();

        runAction(LogActions.annotateKey, CompareWithWorkingCopyAction.create(query, callbacks, callbackContext));
        // The action returned by registerAction is kept in the menuModel field and exposed by
        // getMenuModel.
        this.menuModel = registerAction(LogActions.showChangesKey, FileCompareAction.create(query, baseRevision.getRootPath(), baseRevision.getHost(), baseRevision.getHost(), callbacks, callbackContext));
        runAction(LogActions.saveFileAsKey, AnnotateAction.create(query, callbacks, callbackContext));
        // These three keys get an action here only for a recursive log root.
        if (baseRevision.isRecursive()) {
            runAction(LogActions.compareWorkspaceKey, ShowLogAction.create(query, callbacks, callbackContext));
            runAction(LogActions.mergeKey, MergeRevisionAction.create(query, null, callbackContext));
            runAction(LogActions.rollbackKey, RollbackAction.create(query, null, callbackContext));
        }
        // Both copy actions wrap a column value provider: one copies resource names, the other
        // display names.
        runAction(LogActions.copyNameKey, DelegatingAction.create(ColumnValueProvider.forResourceName(display), query));
        runAction(LogActions.copyPathKey, DelegatingAction.create(ColumnValueProvider.forDisplayName(display), query));
        runAction(LogActions.copyRevisionMessageKey, CopyNamesAction.create(query, display));
        runAction(LogActions.openKey, OpenRevisionFileAction.create(query, callbacks, callbackContext));
        // Stop is bound to the log view's cancel state instead of a newly created action.
        registerAction(LogActions.stopKey, logModel.getCancelState());
        // directoryActions stays null when the tree is hidden, and hasDirectoryFilter checks for
        // that before asking the action.
        if (hideDirectoryTree)
            directoryActions = null;
        else {
            directoryActions = RestrictTreeAction.create(logModel, baseRevision.getChangeSink().getSink(), query);
            runAction(LogActions.restrictTreeKey, directoryActions);
        }
        // Commit-message editing needs the log cache store, so it is registered only when one is
        // given.
        if (logCacheStore != null)
            runAction(LogActions.setCommitMessageKey, SetCommitMessageAction.create(query, logCacheStore, baseRevision.getRevisionCache(), callbacks, svnClient, callbackContext));

        registerAction(BaseWindow.closeCommand, menuModel.createCloseAction());
        // Full screen is bound only where BaseWindow reports support for it; close, maximize and
        // minimize are always bound.
        if (BaseWindow.supportsFullScreen)
            registerAction(BaseWindow.fullScreenCommand, menuModel.createFullScreenAction());
        registerAction(BaseWindow.maximizeCommand, menuModel.createMaximizeAction());
        registerAction(BaseWindow.minimizeCommand, menuModel.createMinimizeAction());

        BrowseLogModel model = logModel.getLogModel();
        // The same show-changes action registered above is also added to the browse model's log
        // view.
        model.getLogView().addAction(this.menuModel);
        registerAction(LogActions.viewRecursiveKey, model.createRefreshAction());
        // Each window key gets a label action created from the log view by name.
        registerAction(LogActions.windowDirectoriesKey, logModel.createLabel("directories"));
        registerAction(LogActions.windowFilesKey, logModel.createLabel("files"));
        registerAction(LogActions.windowRevisionKey, logModel.createLabel("revision"));
        registerAction(LogActions.windowRevisionInfoKey, logModel.createLabel("revision-info"));
    }

    public final boolean hasDirectoryFilter() {
        return directoryActions != null && directoryActions.isFilterActive();
    }

    public final Action getMenuModel() {
        return menuModel;
    }

    /**
     * The context menu holds only keys; build resolves them through the registry when the menu is
     * created.
     */
    public final Menu createDirectoryMenu(Shell parentShell) {
        MenuBuilder menuBuilder = new MenuBuilder("Log Directory");
        menuBuilder.add(LogActions.showChangesKey);
        menuBuilder.addSeparator();
        menuBuilder.add(LogActions.logKey);
        menuBuilder.add(LogActions.revisionGraphKey);
        menuBuilder.addSeparator();
        menuBuilder.add(LogActions.copyNameKey);
        menuBuilder.add(LogActions.copyPathKey);

        return menuBuilder.build(parentShell, getRegistry(), false);
    }

    public final Menu createFilesMenu(Shell parentShell) {
        MenuBuilder menuBuilder = new MenuBuilder("Log Files");
        menuBuilder.add(LogActions.showChangesKey);
        menuBuilder.add(LogActions.compareWorkspaceKey);
        menuBuilder.add(LogActions.openKey);
        menuBuilder.add(LogActions.saveFileAsKey);
        menuBuilder.addSeparator();
        menuBuilder.add(LogActions.logKey);
        menuBuilder.add(LogActions.revisionGraphKey);
        menuBuilder.add(LogActions.annotateKey);
        menuBuilder.addSeparator();
        menuBuilder.add(LogActions.copyNameKey);
        menuBuilder.add(LogActions.copyPathKey);

        return menuBuilder.build(parentShell, getRegistry(), false);
    }

    /**
     * Tool bar order is stop, a separator, five revision actions, a separator, then rollback;
     * updateBindings attaches the registered actions to the new SWT tool bar.
     */
    public Control createToolBar(Shell parentShell) {
        ToolBarStructure toolBar = new ToolBarStructure();
        toolBar.addButton(LogActions.stopKey);
        toolBar.addSeparator(false);
        
        toolBar.addButton(LogActions.showChangesKey);
        toolBar.addButton(LogActions.annotateKey);
        toolBar.addButton(LogActions.logKey);
        toolBar.addButton(LogActions.revisionGraphKey);
        toolBar.addButton(LogActions.saveFileAsKey);

        toolBar.addSeparator(false);
        toolBar.addButton(LogActions.rollbackKey);

        ToolBar control = WidgetFactory.createToolBar(parentShell);
        toolBar.updateBindings(new ToolBarHandle(control, true), getRegistry());

        return control;
    }

    /**
     * Attaches the registered recursive-view action to a tool bar created elsewhere.
     */
    public void updateToolBar(ToolBar toolBar) {
        ToolBarHandle handle = new ToolBarHandle(toolBar, false);
        handle.setAction(getRegistry().getAction(LogActions.viewRecursiveKey));
    }
}
