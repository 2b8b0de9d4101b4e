/*
 * Supplies the filter box with matches by passing each query to the controller's filterItems, and
 * throws IllegalStateException if that returns null.
 */
package talvatra;

import java.util.List;

class BranchFilterProvider implements ItemProvider {
  final BranchListTab owner;

  BranchFilterProvider(BranchListTab owner) {
    this.owner = owner;
  }

  public List findItems(String query, boolean ignoreCase) {
    List items = owner.controller.filterItems(query, ignoreCase);
    if (items == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return items;
  }
}
