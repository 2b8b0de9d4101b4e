/*
 * Builds the menu structure for the apply-patch window. The constructor creates four menus in
 * order (patch, edit, view, windows), and each one registers its actions' texts in a shared
 * MenuItemRegistry as items are added. It then prunes the assembled bar. populateMenu later turns
 * these stored contributions into real menus for a given window, using a context that window fills
 * and the window's own menu target. The public ActionKey constants name the actions, so any code
 * holding a key can refer to the same menu entry.
 */
package talvatra;

import org.eclipse.swt.SWT;
import com.miratra.app.gui.Accelerators;
import com.miratra.app.gui.ActivateViewAction;
import com.miratra.app.gui.BaseWindow;

public final class ApplyPatchWindowSetup {
    public static final ActionKey performApplyKey = ActionKey.create("perform-apply");
    public static final ActionKey showChangesKey = ActionKey.create("show-changes");
    public static final ActionKey conflictSolverKey = ActionKey.create("conflict-solver");
    public static final ActionKey viewRecursivelyKey = ActionKey.create("view-recursively");
    public static final ActionKey windowDirectoriesKey = ActionKey.create("window-directories");
    public static final ActionKey windowFilesKey = ActionKey.create("window-files");
    public static final ActionKey windowUnpatchableKey = ActionKey.create("window-unpatchable");
    private final MenuItemRegistry actionRegistry;
    private final MenuContributions menuBar;

    public ApplyPatchWindowSetup() {
        // Assigned before any menu is built, because every create*Menu method and the BaseWindow
        // and CommonActions helpers register into this registry.
        this.actionRegistry = new MenuItemRegistry();
        this.menuBar = new MenuContributions();
        // The menus appear in the bar in the order of these addItem calls.
        this.menuBar.addItem(this.createMenu());
        this.menuBar.addItem(this.createEditMenu());
        this.menuBar.addItem(this.createViewMenu());
        this.menuBar.addItem(this.createWindowsMenu());
        // Called only after all four menus are added, so it works on the complete bar.
        this.menuBar.pruneItems();
    }

    public MenuItemRegistry getActionRegistry() {
        return this.actionRegistry;
    }

    public MenuContributions getMenuBar() {
        return this.menuBar;
    }

    /**
     * Can be called once per window: each call fills a fresh MenuContext from the contributor,
     * then builds menus from the stored contributions against the given registry and the
     * contributor's menu target.
     */
    public void populateMenu(final KeyedActionRegistry actionRegistry, final AbstractWindow contributor) {
        final MenuContext menuContext = new MenuContext();
        contributor.fillContext(menuContext);
        this.menuBar.createMenus(actionRegistry, menuContext, contributor.getMenuTarget());
    }

    private MenuBuilder createMenu() {
        final MenuBuilder menuBuilder = new MenuBuilder(PatchDialogTitles.getPatchName());
        // This setAccelerator call takes two key/modifier pairs, the first with key and modifier
        // both 0; the conflict solver below passes a single pair using the Accelerators modifier.
        this.addAction(menuBuilder, ApplyPatchWindowSetup.showChangesKey, ActionDefs.showChangesName(), ActionDefs.showChangesDescription()).setAccelerator(0, 0, 77, SWT.CTRL).setIcon(Icons.getCompareIcon(), ActionDefs.showChangesToolbarText());
        this.addAction(menuBuilder, ApplyPatchWindowSetup.conflictSolverKey, ActionDefs.conflictSolverName(), ActionDefs.conflictSolverDescription()).setAccelerator(70, Accelerators.acceleratorModifier).setIcon(Icons.getThreeWayMergeIcon(), ActionDefs.conflictSolverToolbarText());
        menuBuilder.addSeparator();
        // Apply Patch reuses the dialog title strings for its name and toolbar text, and gets an
        // icon but no accelerator.
        this.addAction(menuBuilder, ApplyPatchWindowSetup.performApplyKey, PatchDialogTitles.getApplyPatchTitle(), PatchDialogTitles.getApplyPatchDescription()).setIcon(Icons.getMergeIcon(), PatchDialogTitles.getApplyPatchTitle());
        menuBuilder.addSeparator();
        // BaseWindow adds the close action into this menu and the same registry, so it ends the
        // patch menu after the separator.
        BaseWindow.bindCloseAction(menuBuilder, this.actionRegistry);
        return menuBuilder;
    }

    private MenuBuilder createEditMenu() {
        final MenuBuilder menuBuilder = new MenuBuilder(MenuLabels.editLabel());
        CommonActions.addEditActions(menuBuilder, this.actionRegistry);
        return menuBuilder;
    }

    private MenuBuilder createViewMenu() {
        final MenuBuilder menuBuilder = new MenuBuilder(MenuLabels.viewLabel());
        this.addAction(menuBuilder, ApplyPatchWindowSetup.viewRecursivelyKey, ActionDefs.viewRecursivelyName(), ActionDefs.viewRecursivelyDescription()).setAccelerator(48, Accelerators.acceleratorModifier).setIcon(Icons.getSmallViewRecursiveIcon());
        return menuBuilder;
    }

    private MenuBuilder createWindowsMenu() {
        final MenuBuilder menuBuilder = new MenuBuilder(MenuLabels.windowLabel());
        BaseWindow.bindWindowActions(menuBuilder, this.actionRegistry);
        menuBuilder.addSeparator();
        // Each view shortcut passes two pairs, one with SWT.COMMAND and one with SWT.CTRL, each
        // combined with SWT.SHIFT. The key codes 49, 50 and 51 follow the items' order.
        this.addAction(menuBuilder, ApplyPatchWindowSetup.windowDirectoriesKey, "Directories", ActivateViewAction.describeActivation("Directories")).setAccelerator(49, SWT.COMMAND | SWT.SHIFT, 49, SWT.CTRL | SWT.SHIFT);
        this.addAction(menuBuilder, ApplyPatchWindowSetup.windowFilesKey, "Files", ActivateViewAction.describeActivation("Files")).setAccelerator(50, SWT.COMMAND | SWT.SHIFT, 50, SWT.CTRL | SWT.SHIFT);
        this.addAction(menuBuilder, ApplyPatchWindowSetup.windowUnpatchableKey, "Unpatchable Files", ActivateViewAction.describeActivation("Unpatchable Files")).setAccelerator(51, SWT.COMMAND | SWT.SHIFT, 51, SWT.CTRL | SWT.SHIFT);
        menuBuilder.addSeparator();
        // Of the four menus, only this one is given an id.
        menuBuilder.setId("windows");
        return menuBuilder;
    }

    /**
     * Adds the key to the menu, registers its text and short text, and returns the appearance so
     * callers can chain accelerator and icon setup. Null arguments are rejected before anything is
     * added. A null from register raises IllegalStateException after the key is already in the
     * menu.
     */
    private ActionAppearance addAction(final MenuBuilder menuBuilder, final ActionKey actionKey, final String text, final String shortText) {
        if (menuBuilder == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (actionKey == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (text == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (shortText == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        menuBuilder.add(actionKey);
        final ActionAppearance item = this.actionRegistry.register(actionKey, text, shortText);
        if (item == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return item;
    }
}
