package talvatra;

/**
 * Checkbox column whose state is kept in the dialog's selected set.
 */
class ObsoleteProjectsSelectionModel extends CheckBoxColumn {
   final ObsoleteProjectsDialog dialog;

      ObsoleteProjectsSelectionModel( ObsoleteProjectsDialog dialog ) {
         this.dialog = dialog;
      }

      protected boolean isSelected( Project2 obj ) {
         return dialog.selected.contains( obj );
      }

      @Override
      protected void setChecked( Object arg, boolean checked ) {
         setSelected( (Project2) arg, checked );
      }

      @Override
      protected boolean isChecked( Object arg ) {
         return isSelected( (Project2) arg );
      }

      /**
       * Adding or removing from a set means repeated checks make no difference.
       */
      protected void setSelected( Project2 obj, boolean selected ) {
         if ( selected ) {
            dialog.selected.add( obj );
         } else {
            dialog.selected.remove( obj );
         }
      }



   }
