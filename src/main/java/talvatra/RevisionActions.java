/*
 * Defines the annotate window's action keys and builds its menu structure once per instance: six
 * menu builders fill one MenuContributions, all creating their items in one MenuItemRegistry, and
 * the result is pruned. installTo later turns the contributions into a real menu bar for a
 * window's shell, combined with what that window contributes.
 */
package talvatra;

import org.eclipse.swt.SWT;
import com.miratra.app.gui.Accelerators;
import com.miratra.app.gui.BaseWindow;

public final class RevisionActions {
    public static final ActionKey SHOW_FILE_CHANGES = ActionKey.of("revision-show-file-changes");
    public static final ActionKey SHOW_REVISION_CHANGES = ActionKey.of("revision-show-revision-changes");
    public static final ActionKey NEXT_REVISION = ActionKey.of("revision-next");
    public static final ActionKey PREVIOUS_REVISION = ActionKey.of("revision-previous");
    public static final ActionKey FIRST_REVISION = ActionKey.of("revision-first");
    public static final ActionKey LAST_REVISION = ActionKey.of("revision-last");
    public static final ActionKey PRECEDING_LINE = ActionKey.of("revision-preceding-line");

    /**
     * Shared by every builder below; all menu items of this instance are created in it.
     */
    private final MenuItemRegistry actionRegistry = new MenuItemRegistry();
    private final MenuContributions menu = new MenuContributions();

    {
        // Runs after the two field initializers above, because Java runs field initializers and
        // instance blocks in textual order; moving this block above them would make it see null
        // fields.
        menu.addItem(createViewActions());
        menu.addItem(createRevisionActions());
        menu.addItem(createLineActions());
        menu.addItem(createNavigationActions());
        menu.addItem(createWindowActions());
        menu.addItem(createWindowsMenu());
        menu.pruneItems();
    }

    public MenuItemRegistry getActionRegistry() {
        return actionRegistry;
    }

    public MenuContributions getMenu() {
        return menu;
    }

    /**
     * The window contributes into a fresh MenuContext first, then the shared contributions
     * populate the menu bar of its shell through the given key registry; this parameter shadows
     * the actionRegistry field.
     */
    public void installTo(KeyedActionRegistry actionRegistry, AbstractWindow contributor) {
        MenuContext context = new MenuContext();
        contributor.contribute(context);
        menu.populateMenuBar(actionRegistry, context, contributor.getShell());
    }

    private MenuBuilder createViewActions() {
        return StandardMenuFactory.createFileMenu(actionRegistry);
    }

    private MenuBuilder createRevisionActions() {
        MenuBuilder c = StandardMenuFactory.createEditMenu(actionRegistry);
        c.addSeparator();
        // Toolbar actions are bound into the edit menu after a separator, using the same registry.
        ToolBarBuilder.bindActions(c, actionRegistry);

        return c;
    }

    private MenuBuilder createLineActions() {
        return StandardMenuFactory.createGoToMenu(actionRegistry);
    }

    /**
     * Builds the annotate-specific menu in three separated groups: the two change views, then
     * first, previous, next and last revision, then preceding line.
     */
    private MenuBuilder createNavigationActions() {
        MenuBuilder c = new MenuBuilder(AnnotateStrings.getLabel());
        // The two change views share one key and differ only by the added Shift modifier.
        createAction(c, SHOW_FILE_CHANGES, AnnotateStrings.getFileChangesName(), AnnotateStrings.getFileChangesDescription()).setAccelerator(0, SWT.NONE, 77, SWT.CTRL);
        createAction(c, SHOW_REVISION_CHANGES, AnnotateStrings.getRevisionChangesName(), AnnotateStrings.getRevisionChangesDescription()).setAccelerator(0, SWT.NONE, 77, SWT.CTRL | SWT.SHIFT);
        c.addSeparator();
        // Revision stepping uses the platform's secondary modifier with Home, Up, Down and End;
        // preceding line uses it with Page Up.
        createAction(c, RevisionActions.FIRST_REVISION, AnnotateStrings.getFirstRevisionName(), AnnotateStrings.getFirstRevisionDescription()).setAccelerator(SWT.HOME, Accelerators.getSecondaryModifier());
        createAction(c, RevisionActions.PREVIOUS_REVISION, AnnotateStrings.getPreviousRevisionName(), AnnotateStrings.getPreviousRevisionDescription()).setAccelerator(SWT.ARROW_UP, Accelerators.getSecondaryModifier());
        createAction(c, RevisionActions.NEXT_REVISION, AnnotateStrings.getNextRevisionName(), AnnotateStrings.getNextRevisionDescription()).setAccelerator(SWT.ARROW_DOWN, Accelerators.getSecondaryModifier());
        createAction(c, RevisionActions.LAST_REVISION, AnnotateStrings.getLastRevisionName(), AnnotateStrings.getLastRevisionDescription()).setAccelerator(SWT.END, Accelerators.getSecondaryModifier());
        c.addSeparator();
        createAction(c, RevisionActions.PRECEDING_LINE, AnnotateStrings.getPrecedingRevisionName(), AnnotateStrings.getPrecedingRevisionDescription()).setAccelerator(SWT.PAGE_UP, Accelerators.getSecondaryModifier());

        return c;
    }

    private MenuBuilder createWindowActions() {
        MenuBuilder c = StandardMenuFactory.createViewMenu(actionRegistry);
        // Line details uses the PanelKeys.MENU key and gets no accelerator.
        createAction(c, PanelKeys.MENU, AnnotateStrings.getLineDetailsName(), AnnotateStrings.getLineDetailsDescription());
        return c;
    }

    private MenuBuilder createWindowsMenu() {
        MenuBuilder c = new MenuBuilder(MenuLabels.windowLabel());

        BaseWindow.bindWindowActions(c, actionRegistry);
        c.addSeparator();

        c.setId("windows");

        return c;
    }

    /**
     * Adds the key to the menu and creates its item in the shared registry, returning the item's
     * appearance so the caller can set an accelerator.
     */
    private ActionAppearance createAction(MenuBuilder c, ActionKey id, String name, String description) {
        if (c == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (id == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (name == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (description == null)
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

        c.addKey(id);

        ActionAppearance action = actionRegistry.createMenuItem(id, name, description);
        if (action == null)
            throw new IllegalStateException("@NotNull method must not return null");

        return action;
    }
}
