package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Command that inserts an item at a position read when it runs; it is enabled only where the
 * position allows an insert.
 */
abstract class InsertItemBase<T extends InsertPosition> extends Action {
  protected InsertItemBase(@NotNull T position) {
    this.position = position;
  }

  protected boolean canInsert(@NotNull T at) {
    return at.isValid();
  }

  protected abstract void insertItem(@NotNull T at);

  @Override
  protected boolean isReady() {
    return super.isReady() && canInsert(position);
  }

  @Override
  protected void execute() {
    // Checked again because the position is read when the command runs, and the selection may have
    // changed since isReady.
    if (canInsert(position)) {
      insertItem(position);
    }
  }

  private final T position;
}
