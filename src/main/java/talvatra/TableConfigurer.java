/*
 * Installs a DefaultTableFeature and then the view's TableViewActions on the controller of the
 * given view.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class TableConfigurer {
   public static void configure(@NotNull TableViewPart view) {
      TableController controller = view.getController();
      TableFeatureInstaller.install(controller, 2, new DefaultTableFeature());
      TableActionInstaller.install(controller, new TableViewActions(view));
   }
}
