/*
 * An action whose run step refreshes the owner table controller, exactly as ReloadTableAction
 * does.
 */
package talvatra;

class UpdateTableAction extends Action {
   final TableController owner;

   UpdateTableAction(TableController owner) {
      this.owner = owner;
   }

   @Override
   protected void run() {
      this.owner.refresh();
   }
}
