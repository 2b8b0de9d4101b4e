/*
 * An action whose run step refreshes the owner table controller.
 */
package talvatra;

class ReloadTableAction extends Action {
   final TableController owner;

   ReloadTableAction(TableController owner) {
      this.owner = owner;
   }

   @Override
   protected void run() {
      this.owner.refresh();
   }
}
