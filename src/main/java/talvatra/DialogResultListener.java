/*
 * Reacts to a dialog result. A result of -1 is ignored. Any other result records the descriptor's
 * name as a known survey in the registry, but only while the toggle is not enabled.
 */
package talvatra;

final class DialogResultListener implements DialogResultHandler {
   final ModuleToggle owner;
   final ModuleContext state;
   final BundleDescriptor handler;

   DialogResultListener(ModuleToggle ep, ModuleContext state, BundleDescriptor descriptor) {
      this.owner = ep;
      this.state = state;
      this.handler = descriptor;
   }

   public void onResult(int result) {
      if(result == -1) {
         return;
      }

      if(!this.owner.isEnabled()) {
         this.state.getRegistry().addKnownSurvey(this.handler.getName());
      }

   }
}
