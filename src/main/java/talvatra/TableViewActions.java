package talvatra;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * The actions every table view has: select all rows.
 */
final class TableViewActions {
   private final List actions;

   TableViewActions(@NotNull final TableViewPart view) {
      final Action selectAll = new Action("Select All") {
         @Override
         protected void run() {
            view.getController().selectAll();
         }
      };
      // MOD1 is Ctrl on most platforms and Command on macOS.
      selectAll.setKeyStroke(KeyStroke.getInstance(SWT.MOD1, 'A'));
      // The list is immutable, so callers cannot add or remove actions through getActions.
      this.actions = Collections.singletonList(selectAll);
   }

   @NotNull
   public List getActions() {
      return actions;
   }
}
