/*
 * Rebuilds the controller's table rows whenever the tree reports a selection, as registered by
 * addListeners; a null collection throws instead.
 */
package talvatra;

import java.util.Collection;

class BranchRefreshListener implements CollectionConsumer {
  final BranchViewController controller;

  BranchRefreshListener(BranchViewController controller) {
    this.controller = controller;
  }

  public void accept(Collection items) {
    if (items == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    controller.rebuildFilteredItems();
  }
}
