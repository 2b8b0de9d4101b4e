/*
 * Fills the given list during a structure walk: each flag adds a separator made by the
 * configurator, and each key goes to the configurator's collectKey with the exclusion set and the
 * list.
 */
package talvatra;

import java.util.List;
import java.util.Set;

class ToolBarItemCollector implements StrokeVisitor {
  ToolBarItemCollector(ToolbarConfigurator dialog, List items, Set exclusions) {
    this.owner = dialog;
    this.items = items;
    this.exclusions = exclusions;
  }

  public void visitFlag(boolean stretching) {
    items.add(owner.createSeparator(stretching));
  }

  public void visitKey(ActionKey key) {
    owner.collectKey(key, exclusions, items);
  }

  final List items;
  final Set exclusions;
  final ToolbarConfigurator owner;
}
