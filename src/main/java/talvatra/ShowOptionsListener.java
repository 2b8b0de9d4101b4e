/*
 * Sets the panel's option flag to the inverse of the view's shown state; bindShowOptions registers
 * it and runs it once.
 */
package talvatra;

class ShowOptionsListener implements Applicable {
   final BaseView toggle;
   final ChangesPanel owner;

   ShowOptionsListener(ChangesPanel owner, BaseView toggle) {
      this.owner = owner;
      this.toggle = toggle;
   }

   public void apply() {
      this.owner.getOptions().setOption(!this.toggle.isShown());
   }
}
