/*
 * Refills the filter menu from the controller's items: the builder is cleared, then each action is
 * added in addItem order.
 */
package talvatra;

import java.util.Iterator;

class FilterUpdateListener implements FilterChangeListener {

  final FilterController
    owner;

  FilterUpdateListener(final FilterController owner) {
    this.owner = owner;
  }

  public void rebuildItems(final MenuBuilder itemList) {
    itemList.clear();
    for (final Iterator it = owner.items.iterator(); it.hasNext();) {
      final Action
        action = (Action) it.next();
      itemList.add(action);
    }
  }
}
