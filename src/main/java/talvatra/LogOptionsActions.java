/*
 * Concrete action set for the log window. It adds keys for the log options and fills menuSet with
 * six top-level menus, combining its own Log and View menus with the shared ones from LogActions.
 */
package talvatra;

public final class LogOptionsActions extends LogActions {
    public static final ActionKey exportToFile = ActionKey.of("export-to-file");
    public static final ActionKey loadProperties = ActionKey.of("load-properties");
    public static final ActionKey loadMergedRevisions = ActionKey.of("load-merged-revisions");
    public static final ActionKey showOnlyActuallyChanged = ActionKey.of("show-only-actually-changed");
    public static final ActionKey stopOnCopy = ActionKey.of("stop-on-copy");

    public LogOptionsActions() {
        // The call order sets the menu order, and pruneItems is called only after all six menus
        // are added.
        menuSet.addItem(buildLogMenu());
        menuSet.addItem(buildEditMenu());
        menuSet.addItem(buildViewMenu());
        menuSet.addItem(buildModifyMenu());
        menuSet.addItem(buildRevisionMenu());
        menuSet.addItem(buildWindowsMenu());
        menuSet.pruneItems();
    }

    private MenuBuilder buildLogMenu() {
        MenuBuilder logMenu = new MenuBuilder(LogActionTexts.getLogTitle());
        addItem(logMenu, loadProperties, LogActionTexts.getLoadPropertiesTitle(), LogActionTexts.getLoadPropertiesDescription());
        addItem(logMenu, loadMergedRevisions, LogActionTexts.getLoadMergedTitle(), LogActionTexts.getLoadMergedDescription());
        logMenu.addSeparator();
        addItem(logMenu, exportToFile, LogActionTexts.getExportTitle(), LogActionTexts.getExportDescription());
        logMenu.addSeparator();
        // The Log menu ends with the window's close action from BaseWindow, placed after export.
        com.miratra.app.gui.BaseWindow.bindCloseAction(logMenu, actions);
        return logMenu;
    }

    private MenuBuilder buildViewMenu() {
        MenuBuilder menu = new MenuBuilder(MenuLabels.viewLabel());
        addItem(menu, showOnlyActuallyChanged, LogActionTexts.getSkipUnchangedTitle(), LogActionTexts.getSkipUnchangedDescription());
        addItem(menu, stopOnCopy, LogActionTexts.getStopCopiedTitle(), LogActionTexts.getStopCopiedDescription());
        menu.addSeparator();
        // The shared view items follow the log-specific ones after a separator.
        addViewItems(menu);
        return menu;
    }
}
