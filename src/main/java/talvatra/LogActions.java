/*
 * Declares the action keys of the log window and builds the menus that refer to them. Each addItem
 * call places a key in a MenuBuilder and creates that key's label, description, shortcuts and icon
 * in the shared MenuItemRegistry. Subclasses build their menus in their constructors and add them
 * to menuSet. install later populates the menu bar from menuSet. The same keys are used when the
 * panel registers actions and builds its context menus and tool bar.
 */
package talvatra;

import com.miratra.app.gui.Accelerators;
import com.miratra.app.gui.ActivateViewAction;
import com.miratra.app.gui.BaseWindow;
import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

public class LogActions {
    public static final ActionKey logKey = ActionKey.of("log");
    public static final ActionKey restrictTreeKey = ActionKey.of("restrict-path-tree-to-children");
    public static final ActionKey revisionGraphKey = ActionKey.of("revision-graph");
    public static final ActionKey annotateKey = ActionKey.of("annotate");
    public static final ActionKey compareWorkspaceKey = ActionKey.of("compare-workspace");
    public static final ActionKey copyNameKey = ActionKey.of("copy-name");
    public static final ActionKey copyPathKey = ActionKey.of("copy-path");
    public static final ActionKey copyRevisionMessageKey = ActionKey.of("copy-revision-message");
    public static final ActionKey mergeKey = ActionKey.of("merge");
    public static final ActionKey openKey = ActionKey.of("open");
    public static final ActionKey rollbackKey = ActionKey.of("rollback");
    public static final ActionKey saveFileAsKey = ActionKey.of("save-file-as");
    public static final ActionKey setCommitMessageKey = ActionKey.of("set-commit-message");
    public static final ActionKey showChangesKey = ActionKey.of("show-changes");
    public static final ActionKey stopKey = ActionKey.of("stop");
    public static final ActionKey viewRecursiveKey = ActionKey.of("view-recursive");
    public static final ActionKey windowDirectoriesKey = ActionKey.of("window-directories");
    public static final ActionKey windowFilesKey = ActionKey.of("window-files");
    public static final ActionKey windowRevisionKey = ActionKey.of("window-revision");
    public static final ActionKey windowRevisionInfoKey = ActionKey.of("window-revision-info");

    /**
     * Appearance entries created by addItem; a menu itself stores only keys.
     */
    protected final MenuItemRegistry actions = new MenuItemRegistry();
    /**
     * Top-level menus; this stays empty until a subclass constructor adds to it.
     */
    protected final MenuContributions menuSet;

    protected LogActions() {
        menuSet = new MenuContributions();
    }

    public final MenuItemRegistry getActions() {
        return actions;
    }

    public MenuContributions getMenuSet() {
        return menuSet;
    }

    /**
     * A fresh MenuContext is set on the window before the menu bar is populated with that same
     * context.
     */
    public final void install(KeyedActionRegistry registry, AbstractWindow menuModel) {
        MenuContext ctx = new MenuContext();
        menuModel.setContext(ctx);

        menuSet.populateMenuBar(registry, ctx, menuModel.getShell());
    }

    @NotNull
    protected final MenuBuilder buildEditMenu() {
        MenuBuilder builder = new MenuBuilder(LogStrings.getEditLabel());
        // Stop gets Escape with no modifier, and an icon labelled with its own label text.
        addItem(builder, stopKey, CommandTexts.stopLabel(), CommandTexts.stopTooltip())
                .withKey(SWT.ESC, 0)
                .setIcon(Icons.getStopIcon(), CommandTexts.stopLabel());

        builder.addSeparator();
        addItem(builder, openKey, LogActionTexts.getOpenLabel(), LogActionTexts.getOpenFileDescription());
        builder.addSeparator();
        addItem(builder, copyRevisionMessageKey, LogActionTexts.getCopyMessageTitle(), LogActionTexts.getCopyMessageDescription());
        // Copy name and copy path use the same key codes and differ only in their modifier masks.
        addItem(builder, copyNameKey, LogActionTexts.getCopyNameLabel(), LogActionTexts.getCopyNameDescription()).withKeys(67, SWT.COMMAND | SWT.SHIFT, SWT.INSERT, SWT.SHIFT | SWT.ALT);
        addItem(builder, copyPathKey, LogActionTexts.getCopyPathLabel(), LogActionTexts.getCopyPathDescription()).withKeys(67, SWT.COMMAND | SWT.ALT, SWT.INSERT, SWT.ALT);
        builder.addSeparator();

        // The entry that customizes the tool bar closes the menu.
        ToolBarBuilder.bindActions(builder, actions);

        return builder;
    }

    /**
     * Lets subclasses append the recursive-files toggle and the restrict-tree item to their own
     * View menu.
     */
    protected final void addViewItems(MenuBuilder folder) {
        addItem(folder, viewRecursiveKey, "Show Files Recursively", "When selected, also show files from subdirectories.")
                .setIcon(Icons.getSmallViewRecursiveIcon());
        addItem(folder, restrictTreeKey, LogActionTexts.getShowBelowTitle(), LogActionTexts.getShowBelowDescription());
    }

    @NotNull
    protected final MenuBuilder buildModifyMenu() {
        MenuBuilder modifyMenu = new MenuBuilder(LogStrings.getModifyLabel());
        addItem(modifyMenu, setCommitMessageKey, LogActionTexts.getChangeMessageTitle(), LogActionTexts.getChangeMessageDescription());
        modifyMenu.addSeparator();
        addItem(modifyMenu, mergeKey, LogActionTexts.getMergeTitle(), LogActionTexts.getMergeDescription());
        addItem(modifyMenu, rollbackKey, LogActionTexts.getRollbackTitle(), LogActionTexts.getRollbackDescription()).setIcon(Icons.getRevertIcon(), LogActionTexts.getRollbackTitleShort());

        return modifyMenu;
    }

    @NotNull
    protected MenuBuilder buildRevisionMenu() {
        MenuBuilder revisionMenu = new MenuBuilder(LogStrings.getRevisionLabel());
        // Show changes and compare workspace both use key code 77, each with a different modifier
        // mask.
        addItem(revisionMenu, showChangesKey, LogActionTexts.getShowChangesTitle(), LogActionTexts.getShowChangesDescription()).withKeys(0, SWT.NONE, 77, SWT.CTRL).setIcon(Icons.getCompareIcon(), LogActionTexts.getChangesTitle());
        addItem(revisionMenu, compareWorkspaceKey, LogActionTexts.getCompareTitle(), LogActionTexts.getCompareDescription()).withKeys(77, SWT.COMMAND | SWT.CTRL, 77, SWT.CTRL | SWT.ALT);
        revisionMenu.addSeparator();
        // Log and annotate take their modifier from Accelerators.acceleratorModifier instead of a
        // fixed SWT mask.
        addItem(revisionMenu, logKey, LogActionTexts.getLogMenuTitle(), LogActionTexts.getLogDescription()).withKey(76, Accelerators.acceleratorModifier).setIcon(Icons.getLogIcon(), LogActionTexts.getLogName());
        addItem(revisionMenu, revisionGraphKey, LogActionTexts.getCopyTitle(), LogActionTexts.getCopyPathTitle()).setIcon(Icons.getRevisionGraphIcon(), LogActionTexts.getCopyDescription());
        addItem(revisionMenu, annotateKey, LogActionTexts.getAnnotateTitle(), LogActionTexts.getAnnotateDescription()).withKey(78, Accelerators.acceleratorModifier).setIcon(Icons.getAnnotateIcon(), LogActionTexts.getAnnotateName());
        addItem(revisionMenu, saveFileAsKey, LogActionTexts.getOpenTitle(), LogActionTexts.getOpenDescription()).setIcon(Icons.getCheckoutAsIcon(), LogActionTexts.getOpenName());

        return revisionMenu;
    }

    @NotNull
    protected final MenuBuilder buildWindowsMenu() {
        MenuBuilder windowsMenu = new MenuBuilder(MenuLabels.windowLabel());
        // Window-wide actions from BaseWindow come first, followed by one activation item for each
        // view.
        BaseWindow.bindWindowActions(windowsMenu, actions);

        windowsMenu.addSeparator();
        // The four view items use key codes 49 to 52 in order, each with the same two modifier
        // values.
        addItem(windowsMenu, windowRevisionKey,
                "Revisions", ActivateViewAction.describeActivation("Revisions")).withKeys(
                        49, 4325376,
                        49, 393216);
        addItem(windowsMenu, windowRevisionInfoKey,
                "Revision Info", ActivateViewAction.describeActivation("Revision Info")).withKeys(
                        50, 4325376,
                        50, 393216);
        addItem(windowsMenu, windowDirectoriesKey,
                "Directories", ActivateViewAction.describeActivation("Directories")).withKeys(
                        51, 4325376,
                        51, 393216);
        addItem(windowsMenu, windowFilesKey,
                "Files", ActivateViewAction.describeActivation("Files")).withKeys(
                        52, 4325376,
                        52, 393216);

        windowsMenu.addSeparator();
        windowsMenu.addMenu("windows");

        return windowsMenu;
    }
    
    /**
     * Only the key goes into the folder; callers chain shortcuts and icons onto the returned
     * appearance from the shared registry.
     */
    @NotNull
    protected final ActionAppearance addItem(@NotNull MenuBuilder folder, @NotNull ActionKey command, @NotNull String text, @NotNull String description) {
        folder.add(command);
        return actions.createItem(command, text, description);
    }
}
