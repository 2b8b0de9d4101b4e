package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action on a model: enabled while the model allows it, and performing it refreshes the model.
 * The model's listeners include it, so every change of the model updates its state.
 */
public abstract class AbstractController<T> extends Action implements Applicable {
  private final T model;

  protected AbstractController(@NotNull T model) {
    this.model = model;
  }

  protected abstract boolean canWatch(@NotNull T model);

  protected abstract void refreshWatch(@NotNull T model);

  protected boolean isEnabledFor(@NotNull T model) {
    return canWatch(model);
  }

  @Override
  protected boolean computeEnabled() {
    // Enabled only if the base action agrees and canWatch allows it for the model.
    return super.computeEnabled() && isEnabledFor(model);
  }

  @Override
  protected void perform() {
    refreshWatch(model);
  }

  /**
   * apply and refresh both only recompute the enabled state; neither performs the action.
   */
  public void apply() {
    updateState();
  }

  public void refresh() {
    updateState();
  }
}
