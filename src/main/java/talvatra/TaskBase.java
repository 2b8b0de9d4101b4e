package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action that runs a task on a model: enabled while the model allows it, and performing it runs
 * the task on the model.
 */
public abstract class TaskBase<M> extends Action {
  private final M model;

  protected TaskBase(@NotNull M model) {
    this.model = model;
  }

  @Override
  protected boolean computeEnabled() {
    // The model is asked only when the base class already allows the action.
    return super.computeEnabled() && isEnabled(model);
  }

  @Override
  protected void perform() {
    runTask(model);
  }

  protected abstract boolean isEnabled(@NotNull M model);

  protected abstract void runTask(@NotNull M model);
}
