/*
 * Turns each selection change from the event tree into fireStateChanged on the owning
 * HistoryContext; a null collection throws, and the contents are otherwise ignored.
 */
package talvatra;

import java.util.Collection;

class HistorySelectionListener implements CollectionConsumer {
  final HistoryContext owner;

  HistorySelectionListener(HistoryContext owner) {
    this.owner = owner;
  }

  public void accept(Collection data) {
    if (data == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    owner.fireStateChanged();
  }
}
