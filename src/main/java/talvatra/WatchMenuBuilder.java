/*
 * Fills a menu with every view action from owner.actions, then a separator, the
 * configure-watched-URLs item and the view-settings action, and finishes the builder only after
 * all entries are in.
 */
package talvatra;

import java.util.Collection;

import com.miratra.app.gui.MenuAcceptor;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

class WatchMenuBuilder implements MenuAcceptor {
  final KeyedActionRegistry registry;
  final ProjectTransactionsView owner;

  WatchMenuBuilder(ProjectTransactionsView watchModule, KeyedActionRegistry actionRegistry) {
    this.owner = watchModule;
    this.registry = actionRegistry;
  }

  @Override
  public void acceptMenu(@NotNull Menu menu) {
    final MenuBuilder builder = new MenuBuilder(false, menu);
    for (Action c : (Collection<Action>) owner.actions.getViews()) {
      builder.add(c);
    }
    builder.addSeparator();
    // The configure item is looked up with findAction and added with addItem, unlike the settings
    // action on the next line.
    builder.addItem(registry.findAction(ActionKeys.windowTransactionConfigureWatchedUrls));
    builder.add(registry.getAction(ActionKeys.windowTransactionViewSettings));
    builder.finish();
  }
}
