/*
 * Builds the conflict solver's menus and registers their actions. The constructor assembles the
 * File, Edit, View, Go To and Window menus. Each action gets its label, description, shortcut and
 * toolbar entry recorded in one shared MenuItemRegistry. The static ActionKey fields are the ids
 * by which other code refers to actions. updateMenu is called for a window: it gathers that
 * window's contributions in a fresh MenuContext and fills the given menu from the prebuilt
 * contributions.
 */
package talvatra;

import com.miratra.app.gui.Accelerators;
import com.miratra.app.gui.BaseWindow;
import org.eclipse.swt.SWT;

public class ConflictSolverActions {
  /**
   * Public ids, each made from a fixed string. The save key is registered in createFileMenu, the
   * four layout keys in registerActions and the two conflict keys in createNavigationMenu.
   */
  public final static ActionKey fileSaveAction = ActionKey.of("file-save");
  public final static ActionKey layoutAllAction = ActionKey.of("view-layout-all");
  public final static ActionKey layoutLeftRightAboveMergeAction = ActionKey.of("view-layout-left-right-above-merge");
  public final static ActionKey layoutLeftMergeAction = ActionKey.of("view-layout-left-merge");
  public final static ActionKey layoutRightMergeAction = ActionKey.of("view-layout-right-merge");
  public final static ActionKey gotoPreviousConflictAction = ActionKey.of("goto-previous-conflict");
  public final static ActionKey gotoNextConflictAction = ActionKey.of("goto-next-conflict");
  public final static ActionKey takeLeftAction = ActionKey.of("edit-take-left");
  public final static ActionKey takeRightAction = ActionKey.of("edit-take-right");
  public final static ActionKey takeLeftRightAction = ActionKey.of("edit-take-left-right");
  public final static ActionKey takeRightLeftAction = ActionKey.of("edit-take-right-left");

  /**
   * A single registry serves every menu built here; getActionRegistry returns it.
   */
  private final MenuItemRegistry actionRegistry = new MenuItemRegistry();
  /**
   * Filled once in the constructor and reused by every updateMenu call.
   */
  private final MenuContributions menuBar = new MenuContributions();

  /**
   * Layout shortcuts are the keys '1' to '4' (codes 49 to 52) with Ctrl and the secondary modifier.
   */
  public static void registerActions(MenuBuilder menu, MenuItemRegistry registry) {
    // Each call adds the action to menu and registers its texts in registry, then chains the
    // shortcut and a toolbar entry onto the returned appearance. Only this first action uses its
    // full name as toolbar text; the other three use short names.
    CommonActions.addAction(menu, registry, layoutAllAction, MergeViewStrings.layoutAllName(), MergeViewStrings.layoutAllDescription()).withAccelerator(
      49, SWT.CTRL | Accelerators.getSecondaryModifier()).withToolItem(
      MergeViewIcons.layoutAll(), MergeViewStrings.layoutAllName());

    CommonActions.addAction(menu, registry, layoutLeftMergeAction, MergeViewStrings.leftMergeName(), MergeViewStrings.leftMergeDescription()).withAccelerator(
      50, SWT.CTRL | Accelerators.getSecondaryModifier()).withToolItem(
      MergeViewIcons.layoutLeftMerge(), MergeViewStrings.leftMergeShortName());

    CommonActions.addAction(menu, registry, layoutRightMergeAction, MergeViewStrings.rightMergeName(), MergeViewStrings.rightMergeDescription()).withAccelerator(
      51, SWT.CTRL | Accelerators.getSecondaryModifier()).withToolItem(
      MergeViewIcons.layoutRightMerge(), MergeViewStrings.rightMergeShortName());

    CommonActions.addAction(menu, registry, layoutLeftRightAboveMergeAction, MergeViewStrings.leftRightAboveMergeName(), MergeViewStrings.leftRightAboveMergeDescription()).withAccelerator(
      52, SWT.CTRL | Accelerators.getSecondaryModifier()).withToolItem(
      MergeViewIcons.layoutLeftRightAboveMerge(), MergeViewStrings.leftRightAboveMergeShortName());
  }

  /**
   * Menus are added in this order. pruneItems runs once, after all five have been added.
   */
  public ConflictSolverActions() {
    menuBar.addItem(createFileMenu());
    menuBar.addItem(createEditMenu());
    menuBar.addItem(createViewMenu());
    menuBar.addItem(createNavigationMenu());
    menuBar.addItem(createWindowMenu());
    menuBar.pruneItems();
  }

  public MenuItemRegistry getActionRegistry() {
    return actionRegistry;
  }

  /**
   * The MenuContext is new on each call, so contributions gathered for one window are not carried
   * into the next call.
   */
  public void updateMenu(KeyedActionRegistry menu, AbstractWindow t) {
    MenuContext ctx = new MenuContext();
    t.contribute(ctx);
    menuBar.populateMenuBar(menu, ctx, t.getShell());
  }

  public MenuContributions getMenuBar() {
    return menuBar;
  }

  /**
   * Save gets a shortcut and a toolbar button. After a separator, BaseWindow binds the close
   * action into this same registry.
   */
  private MenuBuilder createFileMenu() {
    MenuBuilder result = new MenuBuilder(ConflictStrings.fileMenuName());
    addAction(result, fileSaveAction, SaveTexts.getSaveButtonLabel(), SaveTexts.getSaveTooltip()).
      withAccelerator(83, Accelerators.acceleratorModifier).
      withToolItem(SaveIcons.save(), SaveTexts.getSaveMenuLabel());
    result.addSeparator();
    BaseWindow.bindCloseAction(result, actionRegistry);

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  private MenuBuilder createEditMenu() {
    MenuBuilder result = new MenuBuilder(ConflictStrings.editMenuName());
    CommonActions.addEditActions(result, actionRegistry);
    result.addSeparator();
    CommonActions.addSelectionActions(result, true, actionRegistry);
    result.addSeparator();
    // Move right and move left take the key codes shown, with a modifier chosen by
    // Platform2.isMac(). Both actions get the same modifier on a given platform.
    addAction(result, MergeActions.MOVE_RIGHT, MergeViewStrings.moveRightName(), MergeViewStrings.moveRightDescription()).
      withAccelerator(16777220, Platform2.isMac() ? 4456448 : 65536).
      withToolItem(ActionIcons.moveRight(), MergeViewStrings.moveRightShortName());

    addAction(result, MergeActions.MOVE_LEFT, MergeViewStrings.moveLeftName(), MergeViewStrings.moveLeftDescription()).
      withAccelerator(16777219, Platform2.isMac() ? 4456448 : 65536).
      withToolItem(ActionIcons.moveLeft(), MergeViewStrings.moveLeftShortName());
    result.addSeparator();
    EditMenuExtras.addActions(result, actionRegistry);

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  private MenuBuilder createViewMenu() {
    MenuBuilder result = new MenuBuilder(ConflictStrings.viewMenuName());
    // The layout actions go in first, registered into this class's registry and not a separate
    // one.
    registerActions(result, actionRegistry);
    result.addSeparator();
    MergeActions.addActions(result, actionRegistry);
    result.addSeparator();
    CommonActions.addViewActions(result, actionRegistry);

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  private MenuBuilder createNavigationMenu() {
    MenuBuilder result = new MenuBuilder(ConflictStrings.goToMenuName());
    // All four actions in this menu use the same key code and differ only in their modifier mask:
    // 131072 and 0 for the panes, 393216 and 262144 for the conflicts.
    addAction(result, MergeActions.PREVIOUS_PANE, PaneStrings.previousPaneName(), PaneStrings.previousPaneDescription()).
      withAccelerator(16777231, 131072).
      withToolItem(ActionIcons.previousPane(), PaneStrings.previousPaneShortName());
    addAction(result, MergeActions.NEXT_PANE, PaneStrings.nextPaneName(), PaneStrings.nextPaneDescription()).
      withAccelerator(16777231, 0).
      withToolItem(ActionIcons.nextPane(), PaneStrings.nextPaneShortName());
    result.addSeparator();
    addAction(result, gotoPreviousConflictAction, ConflictStrings.previousConflictName(), ConflictStrings.previousConflictDescription()).
      withAccelerator(16777231, 393216).
      withToolItem(MergeViewIcons.previousConflict(), ConflictStrings.previousConflictShortName());
    addAction(result, gotoNextConflictAction, ConflictStrings.nextConflictName(), ConflictStrings.nextConflictDescription()).
      withAccelerator(16777231, 262144).
      withToolItem(MergeViewIcons.nextConflict(), ConflictStrings.nextConflictAction());

    result.addSeparator();
    CommonActions.addNavigationActions(result, actionRegistry);

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * No action here goes through addAction. The entries come from BaseWindow, followed by a
   * separator and a group named "windows".
   */
  private MenuBuilder createWindowMenu() {
    MenuBuilder result = new MenuBuilder(ConflictStrings.windowMenuName());
    BaseWindow.bindWindowActions(result, actionRegistry);
    result.addSeparator();
    result.addGroup("windows");
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * Adds id to the menu first, then registers label and description in actionRegistry. The
   * appearance is returned so callers can chain the shortcut and toolbar settings. A null argument
   * throws IllegalArgumentException naming its index.
   */
  private ActionAppearance addAction(MenuBuilder result, ActionKey id, String label, String description) {
    if (result == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (id == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (label == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (description == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    result.add(id);
    ActionAppearance appearance = actionRegistry.register(id, label, description);
    if (appearance == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return appearance;
  }


}
