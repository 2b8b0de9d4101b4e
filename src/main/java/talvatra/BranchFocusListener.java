/*
 * Adapts one BranchChangeListener to the tree and table events that
 * BranchViewController.addChangeListener registers it for: selection, table updates and focus
 * gained. Each of these paths ends in a single onChanged call.
 */
package talvatra;

import java.util.Collection;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class BranchFocusListener extends FocusAdapter implements ViewRefreshListener, CollectionConsumer {
  final BranchChangeListener changeListener;
  final BranchViewController controller;

  BranchFocusListener(BranchViewController controller, BranchChangeListener changeListener) {
    this.controller = controller;
    this.changeListener = changeListener;
  }

  /**
   * The collection's contents are ignored, but a null collection throws before the listener is
   * notified.
   */
  public void accept(Collection items) {
    if (items == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    changeListener.onChanged();
  }

  public void refresh() {
    changeListener.onChanged();
  }

  @Override
  public void focusGained(FocusEvent event) {
    changeListener.onChanged();
  }
}
