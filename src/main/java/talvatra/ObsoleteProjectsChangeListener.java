/*
 * Change callback of the obsolete-projects table. After a table change it refreshes the enabled
 * state of the dialog's Remove button.
 */
package talvatra;

class ObsoleteProjectsChangeListener implements TableChangeCallback {
      final ObsoleteProjectsDialog dialog;

      ObsoleteProjectsChangeListener( ObsoleteProjectsDialog dialog ) {
         this.dialog = dialog;
      }

      public void execute() {
         dialog.updateRemoveButton();
      }
   }
