/*
 * Label model for the obsolete-projects table. Rows are labelled by project name and ordered by a
 * LabelSorter in the default direction.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ObsoleteProjectsTableModel extends LabelTableModel {
      final ObsoleteProjectsDialog dialog;

      ObsoleteProjectsTableModel( ObsoleteProjectsDialog dialog, boolean sorting ) {
         // The dialog passes false here, and the flag is handed to LabelTableModel unchanged.
         super( sorting );
         this.dialog = dialog;
      }

      @Override
      protected TableSorter createModel() {
         LabelSorter model = new LabelSorter( SortDirection.DEFAULT );
         if ( model == null ) {
            throw new IllegalStateException( "@NotNull method must not return null" ); //$NON-NLS-1$
         } else {
            return model;
         }
      }

      public String getLabel( @NotNull WorkingCopyProject element ) {
         return element.getName();
      }

      @Override
      public String getLabel( Object element ) {
         // The untyped entry point casts to WorkingCopyProject. The label therefore equals the
         // name that the name column also uses as its sort key.
         return getLabel( (WorkingCopyProject) element );
      }
   }
