/*
 * Menu action that makes the view refresh its session and rebuild the history menu; it is enabled
 * only when the base action is and the constructor flag, which the view sets when previous
 * messages exist, is true.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ClearHistoryMenuItem extends Action {
  private final MessageHistoryView view;
  private final boolean enabled;

  public ClearHistoryMenuItem(@NotNull MessageHistoryView view, boolean enabled) {
    super();
    this.view = view;
    this.enabled = enabled;

    setText(Messages.clearHistory());
    setDescription("");

    finishInit();
  }

  @Override
  protected void execute() {
    view.reloadHistory();
  }

  @Override
  protected boolean isEnabled() {
    return super.isEnabled() && enabled;
  }
}
