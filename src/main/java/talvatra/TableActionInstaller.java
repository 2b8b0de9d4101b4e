package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Binds the actions of a table view to the keys of the table's control.
 */
public final class TableActionInstaller {
   private TableActionInstaller() {
   }

   public static void install(@NotNull TableController controller, @NotNull TableViewActions actions) {
      for (Iterator it = actions.getActions().iterator(); it.hasNext();) {
         // The actions are bound in the order getActions returns them.
         controller.bindAction((Action) it.next());
      }
   }
}
