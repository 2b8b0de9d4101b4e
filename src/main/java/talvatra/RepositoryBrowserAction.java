/*
 * Action whose factory sets its text and tooltip; executing it opens a new auto-loading browser
 * window and must run on the SWT thread.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RepositoryBrowserAction extends Action {
  private final FrameContext context;

  public static Action create(FrameContext frameContext) {
    Action action = new RepositoryBrowserAction(frameContext);
    action.setText(BrowserTasks.getActionText());
    action.setToolTip(BrowserTasks.getActionToolTip());
    return action;
  }

  public RepositoryBrowserAction(@NotNull FrameContext context) {
    this.context = context;
  }

  @Override
  protected void execute() {
    RepositoryBrowserWindow.showNew(this.context);
  }
}
