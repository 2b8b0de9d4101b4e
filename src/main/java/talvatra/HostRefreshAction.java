package talvatra;

/**
 * Action that asks the owning refresh host to refresh, passing false.
 */
class HostRefreshAction extends Action {
   final RefreshHost owner;

   HostRefreshAction(RefreshHost owner) {
      this.owner = owner;
   }

   @Override
   protected void run() {
      this.owner.refresh(false);
   }
}
