/*
 * Checkbox column of the obsolete-projects dialog. It reads and writes checks straight in the
 * dialog's selected set, so a checked row means the project stays marked for removal.
 */
package talvatra;

class ObsoleteProjectsSelectionModel extends CheckBoxColumn {
   final ObsoleteProjectsDialog dialog;

      ObsoleteProjectsSelectionModel( ObsoleteProjectsDialog dialog ) {
         this.dialog = dialog;
      }

      protected boolean isSelected( WorkingCopyProject project ) {
         return dialog.selected.contains( project );
      }

      @Override
      protected void setChecked( Object arg, boolean checked ) {
         // The table supplies rows untyped, and each is cast to WorkingCopyProject, so every row
         // must be a project.
         setSelected( (WorkingCopyProject) arg, checked );
      }

      @Override
      protected boolean isChecked( Object arg ) {
         return isSelected( (WorkingCopyProject) arg );
      }

      protected void setSelected( WorkingCopyProject project, boolean selected ) {
         // Because the target is a set, adding an already selected project or removing an
         // unselected one leaves it unchanged.
         if ( selected ) {
            dialog.selected.add( project );
         } else {
            dialog.selected.remove( project );
         }
      }



   }
