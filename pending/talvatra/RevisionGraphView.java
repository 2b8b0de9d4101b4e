package talvatra;

import com.miratra.app.gui.TextResources;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Log panel showing the revision graph, with its own toolbar, actions and context menu.
 */
final class RevisionGraphView extends LogPanelBase {
    private static final ToolBarItems TOOL_BAR_ITEMS;private final RevisionGraphOptions options;

    static {
        TOOL_BAR_ITEMS = new ToolBarItems();
    }

    public RevisionGraphView(boolean z, LogEntryProvider logEntryProvider, LogContext logContext, MergeContext mergeContext, LogView logView, RevisionGraphOptions options, KeyBindingStore keyBindingStore, AbstractWindow actionContext, RequestHandler requestHandler, DialogHost dialogHost, BranchTarget actionCallback, TextResources toolBarState) {
        // The options object is dereferenced while the super call is built, so it must be
        // non-null.
        super(options.getMenuModel(), TOOL_BAR_ITEMS, keyBindingStore, logEntryProvider, logContext, null, logContext.getContext(), logView, z, actionContext, requestHandler, dialogHost);
        if (actionCallback == null) {
            throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
        }
        this.options = options;
        // The toolbar is built from the same menu model as the actions, so toolbar items and
        // actions registered below share keys.
        addToolBar(ToolBarBuilder.KEY, ToolBarBuilder.build(getSettings(), options.getToolBarModel(), options.getMenuModel(), TOOL_BAR_ITEMS, toolBarState, dialogHost));
        // Each action is registered under its own options key; a key bound twice would leave only
        // one action for it.
        addAction(RevisionGraphOptions.EXECUTE, new ExecuteAction(logEntryProvider, actionCallback));
        addAction(RevisionGraphOptions.SELECTION, new GraphSelectionHandler(logEntryProvider, mergeContext, dialogHost));
        // Refresh entries go under the log key and window entries under the revision graph key, so
        // both keys reach this view's menu.
        addMenuItem(MenuKeys.logKey, RefreshMenuItems.create(true, logEntryProvider, requestHandler, dialogHost));
        addAction(RevisionGraphOptions.REFRESH_ITEM, new RevisionGraphRefreshItem(mergeContext));
        addAction(RevisionGraphOptions.SETTINGS, new GraphSettingsPanel(mergeContext));
        addAction(RevisionGraphOptions.TOGGLE_ITEM, new BooleanToggleItem(mergeContext, logEntryProvider));
        addAction(RevisionGraphOptions.REFRESH_GRAPH, new RefreshGraphAction(mergeContext, logEntryProvider, requestHandler, dialogHost));
        addAction(RevisionGraphOptions.LOG_ACTION, new GraphAction(mergeContext, logEntryProvider));
        addAction(RevisionGraphOptions.OPTIONS_ACTION, GraphActionFactory.create(mergeContext, logEntryProvider, requestHandler, dialogHost));
        addMenuItem(MenuKeys.revisionGraphKey, WindowMenuItems.create(false, logEntryProvider, requestHandler, dialogHost));
        addAction(RevisionGraphOptions.TOGGLE_FLAG, new ToggleFlagAction(mergeContext, logEntryProvider));
    }

    /**
     * Menu state comes from the options, refreshed against the given action context.
     */
    public void updateSelection(AbstractWindow actionContext) {
        this.options.update(getMenuModel(), actionContext);
    }

    /**
     * Context menu order: open/compare/save/log/annotate, then merge and rollback, then copying
     * the revision message.
     */
    public Menu createContextMenu(Shell shell) {
        MenuBuilder menuBuilder = new MenuBuilder("Revision Graph");
        menuBuilder.add(MenuKeys.openKey);
        menuBuilder.add(MenuKeys.showChangesKey);
        menuBuilder.add(MenuKeys.compareWorkspaceKey);
        menuBuilder.add(MenuKeys.saveFileAsKey);
        menuBuilder.add(MenuKeys.logKey);
        menuBuilder.add(MenuKeys.annotateKey);
        menuBuilder.addSeparator();
        menuBuilder.add(MenuKeys.mergeKey);
        menuBuilder.add(MenuKeys.rollbackKey);
        menuBuilder.addSeparator();
        menuBuilder.add(MenuKeys.copyRevisionMessageKey);
        return menuBuilder.build(shell, getMenuModel(), false);
    }
}
