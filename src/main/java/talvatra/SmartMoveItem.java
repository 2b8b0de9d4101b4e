/*
 * Change item for a move candidate whose entry is a new ChangePath on the move's target, built on
 * each call and always marked as a file.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class SmartMoveItem implements ChangeItem {
  private final MoveCandidate move;

  public SmartMoveItem(@NotNull MoveCandidate move) {
    this.move = move;
  }

  public ChangePath getEntry() {
    return new ChangePath(this.move.getTarget(), false);
  }

  @Override
  public String toString() {
    return "Smart Move " + this.move;
  }
}
