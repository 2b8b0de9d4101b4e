package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action on a model: enabled while the model allows it, and performing it applies it to the model.
 */
public abstract class RevisionTreeAction<M> extends Action {
  private final M model;

  protected RevisionTreeAction(@NotNull M model) {
    this.model = model;
  }

  @Override
  protected boolean computeEnabled() {
    // Enabled only while the base action allows it and the model accepts it.
    return super.computeEnabled() && isEnabledFor(model);
  }

  @Override
  protected void perform() {
    // Performing the action hands the same model it was built with to the subclass.
    applyLayout(model);
  }

  protected abstract boolean isEnabledFor(@NotNull M model);

  protected abstract void applyLayout(@NotNull M model);
}
