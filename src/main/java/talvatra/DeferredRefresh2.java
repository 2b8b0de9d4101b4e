package talvatra;

/**
 * Action that asks the owning refresh host to refresh, passing false.
 */
class DeferredRefresh2 extends Action {
   final RefreshHost owner;

   DeferredRefresh2(RefreshHost owner) {
      this.owner = owner;
   }

   @Override
   protected void run() {
      this.owner.refresh(false);
   }
}
