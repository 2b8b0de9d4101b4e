/*
 * Builds the menus and toolbar from action keys. Static builders describe the directory,
 * change-set, file and toolbar layouts, and fillMenus checks the three popup layouts against the
 * ids the factory supplies. Each instance owns a KeyedActionRegistry. register binds key strokes
 * to that registry's actions, installs the toolbar and adds the instance to a static set;
 * refreshAll walks that set to redo both steps. Instance methods create the transaction, output,
 * root and selection-dependent popups. They filter entries by whether their action exists and, for
 * an ActionBinding, by hasPrimary or hasSecondary.
 */
package talvatra;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.LazyPopupMenu;
import com.miratra.app.gui.SwtTimer;
import com.miratra.app.gui.WidgetUtils;

public final class ContextMenus {
    /**
     * The registered instances: register adds to this set, unregister removes from it, and
     * refreshAll iterates over it.
     */
    private static final Collection instances = new HashSet();

    @NotNull
    private final KeyBindings actionQueue;
    @NotNull
    final KeyedActionRegistry actions = new KeyedActionRegistry();
    @NotNull
    final UiConfigSettings menuSpecs;
    @Nullable
    final Action toolbarAction;
    private final ExternalToolList settings;
    private final ProjectFrame context;
    /**
     * Set once through setToolBar; register and refreshAll pass it to initToolBar, so it is set
     * before either of them runs.
     */
    private ToolBar toolBar;

    /**
     * Gives the table a context menu that copies the labels of the selected rows, one a line. A
     * primary menu replaces the table's context menu; otherwise the entry joins the existing one.
     */
    public static void attach(@NotNull final TableController table, @NotNull final ContextMenuSource source, final boolean primary) {
        final Control control = table.getControl();
        Menu menu = table.contextMenu;
        // A non-primary call on a table that has no menu still creates one, because there is
        // nothing to join.
        if (primary || menu == null) {
            menu = new Menu(control.getShell(), SWT.POP_UP);
            table.setContextMenu(menu);
            control.setMenu(menu);
        } else {
            // Separates Copy from the entries already in the shared menu.
            new MenuItem(menu, SWT.SEPARATOR);
        }
        final MenuItem copyItem = new MenuItem(menu, SWT.PUSH);
        copyItem.setText("Copy");
        copyItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                final StringBuilder builder = new StringBuilder();
                // Each selected row adds its label and a newline, so two selected rows give two
                // lines.
                for (Iterator it = table.getSelectedRows().iterator(); it.hasNext(); ) {
                    builder.append(source.getLabel(it.next()));
                    builder.append('\n');
                }
                // An empty selection leaves the clipboard unchanged.
                if (builder.length() > 0) {
                    WidgetUtils.copyToClipboard(builder.toString(), control.getDisplay());
                }
            }
        });
    }

    /**
     * Binds the key strokes again and rebuilds the toolbar for every registered instance.
     */
    public static void refreshAll() {
        for (Iterator it = instances.iterator(); it.hasNext(); ) {
            ContextMenus rs = (ContextMenus) it.next();
            rs.applyActions();
            rs.initToolBar();
        }
    }

    /**
     * Directory popup: open and query entries with a query submenu, then update, switch and
     * commit, file operations, rename, move and copy, a properties submenu, and working-copy
     * entries, with a separator between groups.
     */
    public static MenuBuilder directoryMenu() {
        MenuBuilder spec = new MenuBuilder("Directory");

        spec.add(ActionKeys.open)
            .add(ActionKeys.queryRepositoryBrowse)
            .add(ActionKeys.queryShowChanges)
            .add(new MenuBuilder(MenuLabels.queryLabel())
                .add(ActionKeys.queryLog)
                .add(ActionKeys.queryRevisionGraph)
                .add(ActionKeys.queryRemoteStateRefresh))
            .addSeparator();

        spec.add(ActionKeys.modifyUpdate)
            .add(ActionKeys.modifyUpdateMore)
            .add(ActionKeys.modifySwitch)
            .add(ActionKeys.changesetMoveToOther)
            .add(ActionKeys.modifyCommit)
            .addSeparator();

        spec.add(ActionKeys.modifyAdd)
            .add(ActionKeys.modifyRemove)
            .add(ActionKeys.modifyIgnore)
            .add(ActionKeys.modifyDelete)
            .add(ActionKeys.modifyRevert)
            .add(ActionKeys.modifyResolve)
            .addSeparator();

        spec.add(ActionKeys.modifyRename)
            .add(ActionKeys.modifyMove)
            .add(ActionKeys.modifyCopy)
            .addSeparator();

        spec.add(new MenuBuilder(MenuLabels.propertiesLabel())
            .add(ActionKeys.propertiesEdit)
            .add(ActionKeys.propertiesExternalsEdit)
            .add(ActionKeys.propertiesIgnoreEdit))
            .addSeparator();

        spec.add(ActionKeys.projectEditWorkingCopy)
            .add(ActionKeys.projectRemoveWorkingCopy);

        spec.end();
        return spec;
    }

    /**
     * Change-set popup: commit and revert, show changes, delete, move up and down, and properties,
     * grouped by separators.
     */
    public static MenuBuilder changeSetMenu() {
        MenuBuilder spec = new MenuBuilder("Change Set");
        spec.add(ActionKeys.modifyCommit)
            .add(ActionKeys.modifyRevert)
            .addSeparator();

        spec.add(ActionKeys.queryShowChanges)
            .addSeparator();

        spec.add(ActionKeys.changesetDelete)
            .addSeparator();

        spec.add(ActionKeys.changesetMoveUp)
            .add(ActionKeys.changesetMoveDown)
            .addSeparator();

        spec.add(ActionKeys.changesetProperties);
        spec.end();
        return spec;
    }

    /**
     * File popup; it differs from the directory layout in its query submenu, an added locks
     * submenu, its property entries and its last two items.
     */
    public static MenuBuilder fileMenu() {
        MenuBuilder spec = new MenuBuilder("File");
        spec.add(ActionKeys.open)
            .add(ActionKeys.queryRepositoryBrowse)
            .add(ActionKeys.queryShowChanges)
            .add(new MenuBuilder(MenuLabels.queryLabel())
                .add(ActionKeys.queryCompareWithHead)
                .add(ActionKeys.queryLog)
                .add(ActionKeys.queryRevisionGraph)
                .add(ActionKeys.queryAnnotate)
                .add(ActionKeys.queryConflictSolver))
            .addSeparator();

        spec.add(ActionKeys.modifyUpdate)
            .add(ActionKeys.changesetMoveToOther)
            .add(ActionKeys.modifyCommit)
            .addSeparator();

        spec.add(ActionKeys.modifyAdd)
            .add(ActionKeys.modifyRemove)
            .add(ActionKeys.modifyIgnore)
            .add(ActionKeys.modifyDelete)
            .add(ActionKeys.modifyRevert)
            .add(ActionKeys.modifyResolve)
            .addSeparator();

        spec.add(ActionKeys.modifyRename)
            .add(ActionKeys.modifyMove)
            .add(ActionKeys.modifyCopy)
            .addSeparator();

        // Inside this submenu, a separator sets the info entry apart from the three lock commands.
        spec.add(new MenuBuilder(MenuLabels.locksLabel())
            .add(ActionKeys.locksLock)
            .add(ActionKeys.locksUnlock)
            .add(ActionKeys.locksChangeNeedsLock)
            .addSeparator()
            .add(ActionKeys.locksInfo));

        spec.add(new MenuBuilder(MenuLabels.propertiesLabel())
            .add(ActionKeys.propertiesEdit)
            .add(ActionKeys.propertiesChangeMimeType)
            .add(ActionKeys.propertiesEolStyle)
            .add(ActionKeys.propertiesKeywordSubstitution)
            .add(ActionKeys.propertiesExecutableProperty))
            .addSeparator();

        spec.add(ActionKeys.viewRecursive)
            .add(ActionKeys.editSelectDirectory);
        spec.end();
        return spec;
    }

    /**
     * Checks each static popup layout against the ids the factory offers for that kind of popup.
     */
    public static void fillMenus(@NotNull ActionMenuFactory actions) {
        checkActionIds(directoryMenu(), actions.getDirectoryActions());
        checkActionIds(changeSetMenu(), actions.getChangesetActions());
        checkActionIds(fileMenu(), actions.getFileActions());
    }

    /**
     * The refresh button leads the toolbar only when Platform2.isCurrent() holds and the platform
     * has no status cache, and is then followed by a non-flagged separator.
     */
    public static ToolBarStructure toolbarItems() {
        ToolBarStructure items = new ToolBarStructure();

        if (Platform2.isCurrent() && !Platform2.isSupported()) {
            items.addButton(ActionKeys.viewRefresh);
            items.addSeparator(false);
        }

        items.addButton(ActionKeys.modifyUpdate);
        items.addButton(ActionKeys.modifyCommit);

        // The separator flag is true between the main groups below and false after the file
        // operations.
        items.addSeparator(true);

        items.addButton(ActionKeys.modifyAdd);
        items.addButton(ActionKeys.modifyRemove);
        items.addButton(ActionKeys.modifyMove);
        items.addButton(ActionKeys.modifyRevert);
        items.addButton(ActionKeys.modifyDelete);

        items.addSeparator(false);

        items.addButton(ActionKeys.modifyRepair);

        items.addSeparator(true);

        items.addButton(ActionKeys.queryShowChanges);
        items.addButton(ActionKeys.queryAnnotate);
        items.addButton(ActionKeys.queryLog);
        items.addButton(ActionKeys.queryRevisionGraph);

        items.addSeparator(true);

        items.addButton(ActionKeys.windowPerspectiveSetMain);
        items.addButton(ActionKeys.windowPerspectiveSetReview);

        return items;
    }

    /**
     * The new instance takes part in refreshAll only after register is called.
     */
    public ContextMenus(@NotNull KeyBindings actionQueue, @NotNull UiConfigSettings menuSpecs, Action toolbarAction,
                        ExternalToolList settings, ProjectFrame context) {
        this.actionQueue = actionQueue;
        this.menuSpecs = menuSpecs;
        this.toolbarAction = toolbarAction;
        this.settings = settings;
        this.context = context;
    }

    public KeyedActionRegistry getActions() {
        return actions;
    }

    public void setToolBar(@NotNull ToolBar toolBar) {
        // Only one call is allowed; a second call fails the check.
        Diagnostics.check(this.toolBar == null);
        this.toolBar = toolBar;
    }

    public void register() {
        // A second registration of the same instance fails this check; key strokes and the toolbar
        // are set up before the instance joins the set.
        Diagnostics.check(!instances.contains(this));

        applyActions();
        initToolBar();

        instances.add(this);
    }

    public void unregister() {
        // remove returns false for an instance that is not registered, and that fails the check.
        Diagnostics.check(instances.remove(this));
    }

    /**
     * A new layout is built on each call. An entry is left out if its action is missing, or if the
     * action is an ActionBinding without a primary; MenuSpecFiller fills the menu from this
     * layout.
     */
    public Menu transactionMenu(Shell parent) {
        MenuBuilder spec = new MenuBuilder("Transaction");
        addIfEnabled(spec, ActionKeys.queryShowChanges, actions);
        addIfEnabled(spec, ActionKeys.open, actions);
        addIfEnabled(spec, ActionKeys.queryLog, actions);
        addIfEnabled(spec, ActionKeys.queryRevisionGraph, actions);
        addIfEnabled(spec, ActionKeys.queryAnnotate, actions);
        spec.addSeparator();
        addIfEnabled(spec, ActionKeys.windowTransactionMarkAsKnown, actions);
        spec.addSeparator();
        addIfEnabled(spec, ActionKeys.windowTransactionMerge, actions);
        addIfEnabled(spec, ActionKeys.windowTransactionRollback, actions);
        addIfEnabled(spec, ActionKeys.windowTransactionSetCommitMessage, actions);
        spec.addSeparator();
        addIfEnabled(spec, ActionKeys.editSelectInFileTable, actions);
        spec.addSeparator();
        addIfEnabled(spec, ActionKeys.editCopyMessage, actions);
        addIfEnabled(spec, ActionKeys.editCopyName, actions);
        addIfEnabled(spec, ActionKeys.editCopyPath, actions);
        addIfEnabled(spec, ActionKeys.editCopyRelativePath, actions);
        addIfEnabled(spec, ActionKeys.editCopyUrl, actions);
        addIfEnabled(spec, ActionKeys.editCopyRevisionNumber, actions);
        return new LazyPopupMenu(parent, new MenuSpecFiller(spec, actions)).getMenu();
    }

    /**
     * Uses the same filtering as transactionMenu but tests hasSecondary, and the menu is built
     * immediately with build(shell, actions, false).
     */
    public Menu outputMenu(Shell shell) {
        MenuBuilder spec = new MenuBuilder("Output");
        addIfPresent(spec, ActionKeys.queryShowChanges, actions);
        addIfPresent(spec, ActionKeys.queryLog, actions);
        addIfPresent(spec, ActionKeys.queryConflictSolver, actions);
        spec.addSeparator();
        addIfPresent(spec, ActionKeys.editSelectInFileTable, actions);
        spec.addSeparator();
        addIfPresent(spec, ActionKeys.editCopyName, actions);
        addIfPresent(spec, ActionKeys.editCopyPath, actions);
        addIfPresent(spec, ActionKeys.editCopyRelativePath, actions);
        addIfPresent(spec, ActionKeys.editCopyUrl, actions);
        addIfPresent(spec, ActionKeys.editCopyRevisionNumber, actions);
        Menu menu = spec.build(shell, actions, false);
        if (menu == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return menu;
    }

    public Menu rootMenu(Shell parent) {
        // Passes true as definite, so the root menu has showDisabled false.
        return new RootMenu(this, actions, settings, context, parent, true).getMenu();
    }

    public Menu actionMenu(Shell parent, ActionSelection selection) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Passes false as definite, so this menu has showDisabled true.
            return new ActionMenu(this, actions, settings, context, parent, false, selection).getMenu();
        }
    }

    public void fireAction(ActionKey id) {
        actions.getAction(id).execute();
    }

    private void initToolBar() {
        // Each call makes a new handle, and ToolBarUpdater fills it from the configured toolbar
        // layout.
        ToolBarHandle handle = new ToolBarHandle(toolBar, true);
        handle.setPresenter(new ToolBarUpdater(this, handle));

        // The hyphenated property is read first and serves as the default for the dotted one.
        boolean debugToolBar = SystemProperties.getPrefixedBoolean("debug.spinningToolbarButton", SystemProperties.getPrefixedBoolean("debug.spinning-toolbar-button", false));
        if (debugToolBar) {
            Action debugRefreshAction = new DebugAction(this);
            debugRefreshAction.setName("Debug");
            debugRefreshAction.setLabel("Debug");
            ToolBarItems.install(debugRefreshAction, true, toolBar);

            // The timer runs DebugRunner, which sets the refreshing icon on the debug button.
            new SwtTimer(50, new DebugRunner(this, debugRefreshAction)).start();
        }
    }

    /**
     * Every registered action gets the key stroke bound to it.
     */
    private void applyActions() {
        Action action;
        for (Iterator iterator = actions.allActions().iterator(); iterator.hasNext(); ) {
            action = (Action) iterator.next();
            actionQueue.applyKeyStroke(action);
        }
    }

    private static void checkActionIds(MenuBuilder spec, Set ids) {
        // The check passes when findMissing returns null; otherwise the message names the key it
        // returned.
        ActionKey missingId = spec.findMissing(ids);
        Diagnostics.check(missingId == null, "Invalid action id: " + missingId);
    }

    private static void addIfPresent(MenuBuilder spec, ActionKey id, KeyedActionRegistry actions) {
        Action action = actions.findAction(id);
        if (action == null)
            return;
        // An ActionBinding without a secondary is left out; other action types are added whenever
        // they exist.
        if (action instanceof ActionBinding && !((ActionBinding) action).hasSecondary())
            return;

        spec.add(id);
    }

    private static void addIfEnabled(MenuBuilder spec, ActionKey id, KeyedActionRegistry actions) {
        Action action = actions.findAction(id);
        if (action == null)
            return;
        // An ActionBinding without a primary is left out; other action types are added whenever
        // they exist.
        if (action instanceof ActionBinding && !((ActionBinding) action).hasPrimary())
            return;
        spec.add(id);
    }
}
