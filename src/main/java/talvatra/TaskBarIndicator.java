/*
 * Marks new data on the application's task bar item by setting the item's text to New! when active
 * and clearing it when not; tooltip and click calls have no effect.
 */
package talvatra;

import org.eclipse.swt.widgets.TaskItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class TaskBarIndicator implements TrayIndicator
{
  TaskBarIndicator(TaskItem taskItem)
  {
    this.taskItem = taskItem;
  }

  public void onClick(@NotNull Runnable action)
  {
  }

  public void setTooltip(@Nullable String message)
  {
  }

  public void setActive(boolean active)
  {
    // A call with the current value returns early, so the text is written only on a change.
    if (this.active == active) return;

    this.active = active;

    this.taskItem.setText(active ? "New!" : "");
  }

  public void dispose()
  {
  }

  public void show()
  {
  }

  private boolean active;
  final TaskItem taskItem;
}
