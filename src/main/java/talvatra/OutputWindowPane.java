/*
 * Binds behaviour to the action keys declared by OutputMenuActions for one output window, and
 * builds that window's menu and tool bar from the same keys. The constructor binds the shared
 * tool-bar action, the window's close, maximise and minimise actions, and the compare, log, stop
 * and window-opening actions. createMenu and createToolBar then render those bindings through the
 * inherited registry.
 */
package talvatra;

import java.util.Map;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.Captions;
import com.miratra.app.gui.SwtFactory;

public final class OutputWindowPane extends AbstractCommand {
  /**
   * One static settings object is shared by every pane and is passed both to the base class and to
   * the tool-bar action.
   */
  private static final SharedSettings sharedSettings = new SharedSettings();
  private final Action panel;
  private final OutputMenuActions actions;

  public OutputWindowPane(HistoryContext revisionSource, AbstractWindow contributor, OutputMenuActions actions, KeyBindingStore keyBindings, ToolsMenuActions toolsMenu, LogContext logContext, DialogBuilderFactory dialogs, TaskExecutor executor, Map cmd, Logger4 logger, DialogHost host, Captions dialogParent) {
    super(actions.getActionRegistry(), sharedSettings, keyBindings);
    this.actions = actions;
    MenuContributions menuContributions = actions.getMenuRoot();
    MenuItemRegistry menuItemRegistry = actions.getActionRegistry();
   this.bindAction(ToolBarBuilder.KEY, ToolBarBuilder.create(this.getContext(), menuContributions, menuItemRegistry, sharedSettings, dialogParent::getCaption, host));
    this.panel = contributor.createAction();
    this.bindAction(BaseWindow.CLOSE_COMMAND, this.panel);
    // The full-screen action is bound only where the base window reports support for it.
    if (BaseWindow.SUPPORTS_FULL_SCREEN) {
      this.bindAction(BaseWindow.FULL_SCREEN_COMMAND, contributor.createFullScreenAction());
    }

    this.bindAction(BaseWindow.MAXIMIZE_COMMAND, contributor.createMaximizeAction());
    this.bindAction(BaseWindow.MINIMIZE_COMMAND, contributor.createMinimizeAction());
    this.runAction(OutputMenuActions.compareAction, ChangesAction.create(revisionSource, host, dialogs, executor, logger));
    this.runAction(OutputMenuActions.logAction, CacheRevisionFilter.create(revisionSource, logContext, host));
    this.runAction(OutputMenuActions.stopAction, new StopCommandsAction(cmd, revisionSource, host));
    this.bindAction(OutputMenuActions.newWindowAction, toolsMenu.primaryAction());
    this.bindAction(OutputMenuActions.repositoryBrowserAction, toolsMenu.secondaryAction());
    this.runAction(OutputMenuActions.transactionWindowAction, toolsMenu.tertiaryAction());
  }

  public Action getPanel() {
    return this.panel;
  }

  /**
   * The menu built here holds only compare and log, resolved against this pane's registry.
   */
  public Menu createMenu(Shell shell) {
    MenuBuilder menuBuilder = new MenuBuilder("output");
    menuBuilder.add(OutputMenuActions.compareAction);
    menuBuilder.add(OutputMenuActions.logAction);
    return menuBuilder.build(shell, this.getRegistry(), false);
  }

  /**
   * Delegates to OutputMenuActions, so the contributor's menu bar is filled from this pane's
   * action registry.
   */
  public void restoreState(AbstractWindow contributor) {
    this.actions.addAction(this.getRegistry(), contributor);
  }

  public void dispose() {
    this.release();
  }

  /**
   * Stop comes first, then a separator and the compare and log buttons; updateBindings connects
   * each button to this pane's registry.
   */
  public Control createToolBar(Shell shell) {
    ToolBarStructure toolBarStructure = new ToolBarStructure();
    toolBarStructure.addButton(OutputMenuActions.stopAction);
    toolBarStructure.addSeparator(false);
    toolBarStructure.addButton(OutputMenuActions.compareAction);
    toolBarStructure.addButton(OutputMenuActions.logAction);
    ToolBar toolBar = SwtFactory.createToolBar(shell);
    toolBarStructure.updateBindings(new ToolBarHandle(toolBar, true), this.getRegistry());
    return toolBar;
  }
}
