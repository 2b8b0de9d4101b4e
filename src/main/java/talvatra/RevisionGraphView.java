/*
 * Revision graph panel built on LogPanelBase. The constructor registers a toolbar and eleven
 * further actions under RevisionGraphOptions and LogActions keys. updateSelection installs the
 * option actions into the panel registry. createContextMenu assembles the right-click menu from
 * log action keys.
 */
package talvatra;

import com.miratra.app.gui.TextResources;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

final class RevisionGraphView extends LogPanelBase {
    /**
     * One SharedSettings instance, created in the static block, is passed to the superclass and
     * toolbar of every view, so all revision graph views share it.
     */
    private static final SharedSettings TOOL_BAR_ITEMS;private final RevisionGraphOptions options;

    static {
        TOOL_BAR_ITEMS = new SharedSettings();
    }

    public RevisionGraphView(boolean z, LogEntryProvider logEntryProvider, LogContext logContext, MergeContext mergeContext, LogView logView, RevisionGraphOptions options, KeyBindingStore keyBindingStore, AbstractWindow actionContext, RequestHandler requestHandler, DialogHost dialogHost, BranchTarget actionCallback, TextResources toolBarState) {
        super(options.getActions(), TOOL_BAR_ITEMS, keyBindingStore, logEntryProvider, logContext, null, logContext.getContext(), logView, z, actionContext, requestHandler, dialogHost);
        // Java requires the super call first, so this check runs after the superclass constructor.
        // actionCallback is used only by the ExecuteAction registered below.
        if (actionCallback == null) {
            throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
        }
        this.options = options;
        // The toolbar is built from the options' menu set and actions, the shared toolbar settings
        // and the toolBarState resources.
        addAction(ToolBarBuilder.KEY, ToolBarBuilder.create(getRegistry(), options.getMenuSet(), options.getActions(), TOOL_BAR_ITEMS, toolBarState, dialogHost));
        addAction(RevisionGraphOptions.selectBranchesKey, new ExecuteAction(logEntryProvider, actionCallback));
        addAction(RevisionGraphOptions.exportKey, new GraphSelectionHandler(logEntryProvider, mergeContext, dialogHost));
        addAction(LogActions.logKey, MergeDetector.create(true, logEntryProvider, requestHandler, dialogHost));
        addAction(RevisionGraphOptions.coloringDefaultKey, new RevisionGraphRefreshItem(mergeContext));
        addAction(RevisionGraphOptions.coloringMergeKey, new GraphSettingsPanel(mergeContext));
        addAction(RevisionGraphOptions.showDeadTagsKey, new BooleanToggleItem(mergeContext, logEntryProvider));
        addAction(RevisionGraphOptions.mergeArrowsKey, new RefreshGraphAction(mergeContext, logEntryProvider, requestHandler, dialogHost));
        addAction(RevisionGraphOptions.mergeClearKey, new MergeCheckAction(mergeContext, logEntryProvider));
        addAction(RevisionGraphOptions.mergeSourcesKey, MergeTaskAction.create(mergeContext, logEntryProvider, requestHandler, dialogHost));
        addAction(LogActions.revisionGraphKey, RevisionGraphAction.create(false, logEntryProvider, requestHandler, dialogHost));
        addAction(RevisionGraphOptions.joinSameLocationsKey, new ToggleFlagAction(mergeContext, logEntryProvider));
    }

    public void updateSelection(AbstractWindow actionContext) {
        // Installs the options into this panel's registry for the given window.
        this.options.install(getRegistry(), actionContext);
    }

    public Menu createContextMenu(Shell shell) {
        // The items appear in the order added. The two separators split them into three groups:
        // viewing and history, merge and rollback, and copying the revision message.
        MenuBuilder menuBuilder = new MenuBuilder("Revision Graph");
        menuBuilder.add(LogActions.openKey);
        menuBuilder.add(LogActions.showChangesKey);
        menuBuilder.add(LogActions.compareWorkspaceKey);
        menuBuilder.add(LogActions.saveFileAsKey);
        menuBuilder.add(LogActions.logKey);
        menuBuilder.add(LogActions.annotateKey);
        menuBuilder.addSeparator();
        menuBuilder.add(LogActions.mergeKey);
        menuBuilder.add(LogActions.rollbackKey);
        menuBuilder.addSeparator();
        menuBuilder.add(LogActions.copyRevisionMessageKey);
        return menuBuilder.build(shell, getMenuModel(), false);
    }
}
