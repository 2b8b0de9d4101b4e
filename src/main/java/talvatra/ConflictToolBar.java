/*
 * Registers the conflict solver window's commands against the action registry taken from
 * ConflictSolverActions: save, window controls, editing, compare options, taking sides, find and
 * replace, and change and conflict navigation. It then builds a toolbar and updates menus from
 * that same registry. All registration happens in the constructor, so createToolBar and updateMenu
 * find every action as soon as an instance exists. An UnsavedChangesGuard built here serves as the
 * save action and is exposed through getFilterModel; dispose detaches it. One static
 * SharedSettings object is shared by every instance.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

public final class ConflictToolBar extends AbstractCommand {
    /**
     * Static, so every toolbar and its customize-shortcuts action receive the same defaults object
     * that is passed to super.
     */
    private static final SharedSettings defaults = new SharedSettings();
    private final UnsavedChangesGuard filterModel;
    private final ConflictSolverActions menuIds;

    /**
     * super receives the registry from actions, the static defaults and keyBindings before the
     * checks below run. Each later null raises IllegalArgumentException naming its zero-based
     * position.
     */
    public ConflictToolBar(MergePanel context, DialogHost host, Supplier settings, ModifiedStateListener modifiedListener, AbstractWindow menuContributor, com.miratra.app.gui.ActionSource actionSource, ConflictSolverActions actions, KeyBindingStore keyBindings, ClosableContext closable) {
        super(actions.getActionRegistry(), defaults, keyBindings);
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (host == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (settings == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (modifiedListener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else if (menuContributor == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else if (actionSource == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else if (actions == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        } else if (keyBindings == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        } else if (closable == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        } else {
            this.menuIds = actions;
            // This single guard is both the registered save action and the object returned by
            // getFilterModel.
            this.filterModel = new UnsavedChangesGuard(modifiedListener, host);
            // Built from the same registry and defaults passed to super, together with the menu
            // bar from actions.
            this.registerAction(CustomizeShortcutsAction.command, CustomizeShortcutsAction.create(this.getWindow(), actions.getMenuBar(), actions.getActionRegistry(), defaults, actionSource, host));
            // One FindAction is registered for Find, and the Find Next and Find Previous actions
            // are created from it.
            FindAction findAction = new FindAction(context, closable, host);
            this.registerAction(ConflictSolverActions.fileSaveAction, this.filterModel);
            this.registerAction(com.miratra.app.gui.BaseWindow.closeCommand, menuContributor.createCloseAction());
            // Full screen is registered only when BaseWindow reports support; otherwise that
            // command has no action in this registry.
            if (com.miratra.app.gui.BaseWindow.supportsFullScreen) {
                this.registerAction(com.miratra.app.gui.BaseWindow.fullScreenCommand, menuContributor.createFullScreenAction());
            }

            this.registerAction(com.miratra.app.gui.BaseWindow.maximizeCommand, menuContributor.createMaximizeAction());
            this.registerAction(com.miratra.app.gui.BaseWindow.minimizeCommand, menuContributor.createMinimizeAction());
            this.registerAction(EditCommands.undoCommand, new UndoAction(context));
            this.registerAction(EditCommands.redoCommand, new RedoAction(context));
            this.registerAction(EditCommands.cutCommand, new CutAction(context));
            this.registerAction(EditCommands.copyCommand, new CopyTextAction(context));
            this.registerAction(EditCommands.pasteCommand, new PasteAction(context));
            // The boolean chooses the direction: true for the apply-from-left command and false
            // for apply-from-right.
            this.registerAction(CompareCommands.applyFromLeftCommand, new ApplyChangeAction(context, true));
            this.registerAction(CompareCommands.applyFromRightCommand, new ApplyChangeAction(context, false));
            // The four take commands map one-to-one onto the LEFT, RIGHT, LEFT_RIGHT and
            // RIGHT_LEFT resolve modes, all against the same panel.
            this.registerAction(ConflictSolverActions.takeLeftAction, new TakeSideAction(ResolveMode.LEFT, context));
            this.registerAction(ConflictSolverActions.takeRightAction, new TakeSideAction(ResolveMode.RIGHT, context));
            this.registerAction(ConflictSolverActions.takeLeftRightAction, new TakeSideAction(ResolveMode.LEFT_RIGHT, context));
            this.registerAction(ConflictSolverActions.takeRightLeftAction, new TakeSideAction(ResolveMode.RIGHT_LEFT, context));
            // settings.get() must return a CompareSettings, or the cast throws ClassCastException;
            // each toggle receives one option object from its diff options.
            this.registerAction(CompareCommands.ignoreWhitespaceCommand, new OptionToggleAction(context, ((CompareSettings) settings.get()).getDiffOptions().getWhitespaceOption()));
            this.registerAction(CompareCommands.ignoreCaseCommand, new OptionToggleAction(context, ((CompareSettings) settings.get()).getDiffOptions().getCaseOption()));
            this.registerAction(EditCommands.settingsCommand, SettingsAction.create(context, settings, host));
            this.registerAction(EditCommands.findCommand, findAction);
            this.registerAction(EditCommands.findNextCommand, findAction.createFindNextAction());
            this.registerAction(EditCommands.findPreviousCommand, findAction.createFindPreviousAction());
            this.registerAction(EditCommands.replaceCommand, new ReplaceAction(context, closable, host));
            this.registerAction(EditCommands.goToLineCommand, new GoToLineAction(context, host));
            // false selects previous and true selects next, both here for changes and below for
            // conflicts.
            this.registerAction(CompareCommands.previousChangeCommand, new ChangeNavigationAction(context, false));
            this.registerAction(CompareCommands.nextChangeCommand, new ChangeNavigationAction(context, true));
            this.registerAction(ConflictSolverActions.gotoPreviousConflictAction, new ConflictNavigationAction(context, false));
            this.registerAction(ConflictSolverActions.gotoNextConflictAction, new ConflictNavigationAction(context, true));
        }
    }

    public UnsavedChangesGuard getFilterModel() {
        return this.filterModel;
    }

    /**
     * Button order sets the toolbar layout: save, then change navigation and whitespace, then the
     * two apply buttons, then the four take buttons in the order right, left, right-left,
     * left-right, then conflict navigation. updateBindings receives the registry filled by the
     * constructor.
     */
    public Control createToolBar(Shell shell) {
        ToolBarStructure structure = new ToolBarStructure();
        structure.addButton(ConflictSolverActions.fileSaveAction);
        structure.addSeparator(false);
        structure.addButton(CompareCommands.previousChangeCommand);
        structure.addButton(CompareCommands.nextChangeCommand);
        structure.addButton(CompareCommands.ignoreWhitespaceCommand);
        structure.addSeparator(false);
        structure.addButton(CompareCommands.applyFromLeftCommand);
        structure.addButton(CompareCommands.applyFromRightCommand);
        structure.addSeparator(false);
        structure.addButton(ConflictSolverActions.takeRightAction);
        structure.addButton(ConflictSolverActions.takeLeftAction);
        structure.addButton(ConflictSolverActions.takeRightLeftAction);
        structure.addButton(ConflictSolverActions.takeLeftRightAction);
        structure.addSeparator(true);
        structure.addButton(ConflictSolverActions.gotoPreviousConflictAction);
        structure.addButton(ConflictSolverActions.gotoNextConflictAction);
        ToolBar bar = com.miratra.app.gui.WidgetFactory.createToolBar(shell);
        structure.updateBindings(new ToolBarHandle(bar, true), this.getRegistry());
        return bar;
    }

    /**
     * Calls attach on the save guard with four nulls; this is the only cleanup the toolbar does.
     */
    public void dispose() {
        this.filterModel.attach(null, null, null, null);
    }

    /**
     * Delegates to the actions object with this instance's registry, so the menus use the actions
     * registered in the constructor.
     */
    public void updateMenu(AbstractWindow contributor) {
        this.menuIds.updateMenu(this.getRegistry(), contributor);
    }
}
