package talvatra;

import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * Installs a feature of a table as a listener for one kind of event of the table's control.
 */
public final class TableFeatureInstaller {
   private TableFeatureInstaller() {
   }

   /**
    * Several features can listen for the same event type on one control.
    */
   public static void install(@NotNull TableController controller, int eventType, @NotNull Listener feature) {
      controller.getTableControl().addListener(eventType, feature);
   }
}
