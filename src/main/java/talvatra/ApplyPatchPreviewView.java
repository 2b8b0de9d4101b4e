package talvatra;

import java.util.Set;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.SplitLayout;
import com.miratra.app.gui.TextResources;
import com.miratra.app.gui.R;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

/**
 * Registers the commands of the apply-patch preview window in the action registry taken from
 * ApplyPatchWindowSetup, then builds the widgets that expose them: the main toolbar, the extra
 * button in the files pane's toolbar, and the file table's context menu. ChangeView constructs it
 * in configureShell and later calls populateToolBar, createToolBar and applyState. Every widget
 * finds its action by key through getRegistry, so any key placed in a toolbar or menu needs an
 * action added in the constructor.
 */
public final class ApplyPatchPreviewView extends CommandBase
{
  /**
   * Static, so every preview window shares this one settings object, which is also handed to the
   * toolbar builder.
   */
  private static final SharedSettings layoutSettings = new SharedSettings ();
  @NotNull
  private final ApplyPatchWindowSetup windowSetup;
  @NotNull
  private final Action showChangesAction;
  @NotNull
  private final Action conflictSolverAction;

  /**
   * Public entry point: it takes the window setup and the key bindings from the repository in
   * context and delegates to the private constructor.
   */
  public ApplyPatchPreviewView (Set selectedFiles, TrackedSelectionModel fileSelection, ActionSelection actionSelection, AbstractWindow menuContributor, ServiceContext context, Shell shell, DialogHost dialogs, TextResources messages, RelativePathModel pathModel, SplitLayout layoutPanel, boolean hasProblems)
  {
    this (selectedFiles, fileSelection, actionSelection, context.getRepository ().getTreeStore ().getApplyPatchSetup (), context.getRepository ().getStatusCache ().getApplyPatchAccelerators (), menuContributor, context, shell, dialogs, messages, pathModel, layoutPanel, hasProblems);
  }

  private ApplyPatchPreviewView (Set selectedFiles, TrackedSelectionModel fileSelection, ActionSelection actionSelection, ApplyPatchWindowSetup windowSetup, KeyBindingStore keyBindings, AbstractWindow menuContributor, ServiceContext context, Shell shell, DialogHost dialogs, TextResources messages, RelativePathModel pathModel, SplitLayout layoutPanel, boolean hasProblems)
  {
    // The base class receives the setup's action registry, so getRegistry below and the toolbar
    // and menu builders all resolve keys against it.
    super (windowSetup.getActionRegistry (), layoutSettings, keyBindings);
    this.windowSetup = windowSetup;

    addAction (ToolBarBuilder.commandKey, ToolBarBuilder.create (getRegistry (), windowSetup.getMenuBar (), windowSetup.getActionRegistry (), layoutSettings, messages, dialogs));
    addAction (ApplyPatchWindowSetup.performApplyKey, new ApplyPatchAction (selectedFiles, context.getSession (), menuContributor, dialogs));
    // Only these two actions are kept in fields, for the getters. The show-changes key is bound to
    // a ResolveConflictAction and the conflict-solver key to a ResolveAllAction.
    showChangesAction = addAction (ApplyPatchWindowSetup.showChangesKey, new ResolveConflictAction (fileSelection, context, dialogs));
    conflictSolverAction = addAction (ApplyPatchWindowSetup.conflictSolverKey, new ResolveAllAction (fileSelection, context, dialogs));
    addAction (ApplyPatchWindowSetup.viewRecursivelyKey, new ConfirmAction (fileSelection, pathModel, actionSelection));
    addAction (BaseWindow.closeCommand, menuContributor.createCloseAction ());
    // The full-screen command is registered only where BaseWindow reports support for it.
    if (BaseWindow.supportsFullScreen)
      addAction (BaseWindow.fullScreenCommand, menuContributor.createFullScreenAction ());
    addAction (BaseWindow.maximizeCommand, menuContributor.createMaximizeAction ());
    addAction (BaseWindow.minimizeCommand, menuContributor.createMinimizeAction ());
    // These three actions come from the layout panel and use the pane ids of
    // ApplyPatchPreviewLayout. The problems action is disabled when hasProblems is false, which
    // ChangeView passes when patchFiles is empty, the same case in which the layout drops that
    // pane.
    addAction (ApplyPatchWindowSetup.windowDirectoriesKey, layoutPanel.createAction ("directories"));
    addAction (ApplyPatchWindowSetup.windowFilesKey, layoutPanel.createAction ("files"));
    final Action unpatchable = layoutPanel.createAction ("problems");
    unpatchable.setEnabled (hasProblems);
    addAction (ApplyPatchWindowSetup.windowUnpatchableKey, unpatchable);
    // The context menu is built last, once every key it lists has an action in the registry.
    actionSelection.attachMenu (createContextMenu (shell));
  }

  public Action getConflictSolverAction ()
  {
    return conflictSolverAction;
  }

  public Action getShowChangesAction ()
  {
    return showChangesAction;
  }

  /**
   * Fills the window menu from the setup; ChangeView calls this from onShown.
   */
  public void applyState (AbstractWindow menuContributor)
  {
    windowSetup.populateMenu (getRegistry (), menuContributor);
  }

  /**
   * Main toolbar layout: the show-changes and conflict-solver buttons, a separator, then the apply
   * button, all bound to their actions through the registry.
   */
  public Control createToolBar (Shell shell)
  {
    final ToolBarStructure structure = new ToolBarStructure ();
    structure.addButton (ApplyPatchWindowSetup.showChangesKey);
    structure.addButton (ApplyPatchWindowSetup.conflictSolverKey);
    structure.addSeparator (false);
    structure.addButton (ApplyPatchWindowSetup.performApplyKey);

    final ToolBar toolBar = R.getOrCreateToolBar (shell);
    structure.updateBindings (new ToolBarHandle (toolBar, true), getRegistry ());
    return toolBar;
  }

  /**
   * Adds only the view-recursively button, to a toolbar made elsewhere; ChangeView passes the
   * toolbar created by the files pane.
   */
  public void populateToolBar (ToolBar toolBar)
  {
    final ToolBarStructure structure = new ToolBarStructure ();
    structure.addButton (ApplyPatchWindowSetup.viewRecursivelyKey);
    structure.updateBindings (new ToolBarHandle (toolBar, false), getRegistry ());
  }

  /**
   * The context menu has the id file-table and offers the same two conflict actions as the main
   * toolbar.
   */
  private Menu createContextMenu (Shell shell)
  {
    final MenuBuilder builder = new MenuBuilder ("file-table");
    builder.addItem (ApplyPatchWindowSetup.showChangesKey);
    builder.addItem (ApplyPatchWindowSetup.conflictSolverKey);
    return builder.build (shell, getRegistry (), false);
  }
}
