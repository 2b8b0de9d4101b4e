/*
 * Defines the action keys for a merge window and builds its menus. The constructor creates four
 * menus (merge, edit, view and window) and then calls complete on the menu contributions. Every
 * action added to a menu goes through createPanel, which adds the key to the menu and registers
 * its label and description in the shared MenuItemRegistry, so menu entries and registrations stay
 * paired. getDefaultLayout builds the toolbar from the same keys. addWindow lets other windows
 * contribute entries under their priority.
 */
package talvatra;

import com.miratra.app.gui.Accelerators;
import com.miratra.app.gui.ActivateViewAction;
import com.miratra.app.gui.BaseWindow;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

public final class ViewLayoutRegistry {
  /**
   * Public keys, so other code can refer to the same actions that are registered here.
   */
  public static final ActionKey performMerge = ActionKey.create("perform-merge");
  public static final ActionKey showChanges = ActionKey.create("show-changes");
  public static final ActionKey conflictSolver = ActionKey.create("conflict-solver");
  public static final ActionKey revisionGraph = ActionKey.create("revision-graph");
  public static final ActionKey viewRecursively = ActionKey.create("view-recursively");

  public static final ActionKey windowDirectories = ActionKey.create("window-directories");
  public static final ActionKey windowFiles = ActionKey.create("window-files");
  public static final ActionKey windowUnresolvedSources = ActionKey.create("window-unresolved-sources");

  private final MenuItemRegistry actions;
  private final MenuContributions windowManager;

  public ViewLayoutRegistry() {
    // Must be assigned before the menu builders run, because createPanel and the bind helpers
    // register into it.
    actions = new MenuItemRegistry();
    windowManager = new MenuContributions();

    windowManager.addItem(createMergeLayout());
    windowManager.addItem(createShowChangesLayout());
    windowManager.addItem(createRecursiveLayout());
    windowManager.addItem(createWindowsLayout());

    // Called once, after all four menus have been added.
    windowManager.complete();
  }

  public MenuItemRegistry getActions() {
    return actions;
  }

  /**
   * Builds a new structure on each call: three view buttons, a separator, then perform-merge.
   */
  public ToolBarStructure getDefaultLayout() {
    final ToolBarStructure structure = new ToolBarStructure();
    structure.addButton(showChanges);
    structure.addButton(conflictSolver);
    structure.addButton(revisionGraph);
    structure.addSeparator(false);
    structure.addButton(performMerge);
    return structure;
  }

  public MenuContributions getWindowManager() {
    return windowManager;
  }

  /**
   * The item first fills a fresh MenuContext, which is then registered for the given menu at the
   * item's priority.
   */
  public void addWindow(KeyedActionRegistry menu, AbstractWindow item) {
    final MenuContext ctx = new MenuContext();
    item.contribute(ctx);
    windowManager.register(menu, ctx, item.getPriority());
  }

  private MenuBuilder createMergeLayout() {
    final MenuBuilder menu = new MenuBuilder(ActionDefs.mergeMenuLabel());

    createPanel(menu, showChanges, ActionDefs.showChangesLabel(), ActionDefs.showChangesDescription())
      .setAccelerator(0, SWT.NONE, 77, SWT.CTRL)
      .setIcon(Icons.getCompareIcon(), ActionDefs.showChangesToolTip());

    createPanel(menu, conflictSolver, ActionDefs.conflictSolverLabel(), ActionDefs.conflictSolverDescription())
      .setAccelerator(70, Accelerators.acceleratorModifier)
      .setIcon(Icons.getThreeWayMergeIcon(), ActionDefs.conflictSolverToolTip());

    createPanel(menu, revisionGraph, ActionDefs.revisionGraphLabel(), ActionDefs.revisionGraphDescription())
      .setIcon(Icons.getRevisionGraphIcon(), ActionDefs.revisionGraphToolTip());

    menu.addSeparator();

    createPanel(menu, performMerge, MergeActionDefs.performMergeLabel(), MergeActionDefs.performMergeDescription())
      .setIcon(Icons.getMergeIcon(), MergeActionDefs.performMergeToolTip());

    menu.addSeparator();

    // The close action goes last in the merge menu, after the trailing separator.
    BaseWindow.bindCloseAction(menu, actions);

    return menu;
  }

  private MenuBuilder createShowChangesLayout() {
    final MenuBuilder editMenu = new MenuBuilder(MenuLabels.editLabel());

    // The edit menu's entries all come from CommonActions, bound to the shared registry.
    CommonActions.addEditActions(editMenu, actions);

    return editMenu;
  }

  private MenuBuilder createRecursiveLayout() {
    final MenuBuilder merge = new MenuBuilder(MenuLabels.viewLabel());

    createPanel(merge, viewRecursively, ActionDefs.viewRecursivelyLabel(), ActionDefs.viewRecursivelyDescription())
      .setAccelerator(0x30, Accelerators.acceleratorModifier).setIcon(Icons.getSmallViewRecursiveIcon());

    return merge;
  }

  private MenuBuilder createWindowsLayout() {
    final MenuBuilder windows = new MenuBuilder(MenuLabels.windowLabel());

    // Shared window actions come first, followed by a separator and the three view-activation
    // entries.
    BaseWindow.bindWindowActions(windows, actions);

    windows.addSeparator();

    final String directoriesName = "Directories";
    // Each view entry gets the same digit with two modifier sets, Command+Shift and Ctrl+Shift.
    createPanel(windows, windowDirectories, directoriesName, ActivateViewAction.describeActivation(directoriesName))
      .setAccelerators('1', SWT.COMMAND | SWT.SHIFT, '1', SWT.CTRL | SWT.SHIFT);

    final String filesName = "Files";
    createPanel(windows, windowFiles, filesName, ActivateViewAction.describeActivation(filesName))
      .setAccelerators('2', SWT.COMMAND | SWT.SHIFT, '2', SWT.CTRL | SWT.SHIFT);

    final String unresolvedSourcesName = "Unresolved Sources";
    createPanel(windows, windowUnresolvedSources, unresolvedSourcesName, ActivateViewAction.describeActivation(unresolvedSourcesName))
      .setAccelerators('3', SWT.COMMAND | SWT.SHIFT, '3', SWT.CTRL | SWT.SHIFT);

    windows.addSeparator();

    // Gives the window menu an id; the other three menus are not given one here.
    windows.setId("windows");

    return windows;
  }

  @NotNull
  private ActionAppearance createPanel(@NotNull MenuBuilder menu, @NotNull ActionKey id,
                                @NotNull String label, @NotNull String description) {
    assert menu != null;
    assert id != null;
    assert label != null;
    assert description != null;

    // The key is added to the menu before it is registered. The returned appearance lets callers
    // chain setAccelerator and setIcon.
    menu.add(id);

    final ActionAppearance item = actions.register(id, label, description);
    assert item != null;
    return item;
  }
}
