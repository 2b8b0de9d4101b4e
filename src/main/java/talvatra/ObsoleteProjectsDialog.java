/*
 * Asks which projects whose root directories are missing should be removed. All given projects
 * start in the shared selected set, and the checkbox column edits that set. The change callback
 * then enables or disables Remove, and callers read the outcome through getSelected. Headline and
 * description switch between singular and plural wording by project count.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ObsoleteProjectsDialog extends ExtendedDialog {

   /**
    * Holds the projects checked for removal. It is shared with the checkbox column, which adds and
    * removes entries directly.
    */
   final Set selected = new HashSet();
   private final Collection projects;

   public ObsoleteProjectsDialog( @NotNull Collection projects, @NotNull DialogHost settings ) {
      // The texts come from static helpers because no instance code can run before super.
      super( 2160, headline( projects.size() ), description( projects.size() ), settings );

      this.projects = projects;



      // Every project starts checked, so a non-empty list enables Remove at first and an empty
      // list leaves it disabled.
      selected.addAll( projects );

      ActionPanel removePanel = getPrimaryPanel();
      removePanel.setLabel( "Remove" );

      // This must follow filling the set, or the button state would reflect an empty selection.
      updateRemoveButton();

      setTitle( "Obsolete Projects" );
   }

   public Set getSelected() {
      // Returns a read-only view over the live set rather than a snapshot, so later checkbox
      // changes show through.
      return Collections.unmodifiableSet( selected );
   }

   @NotNull
   @Override
   protected Control createContent( @NotNull Composite parentComposite ) {

      TableController controller = new TableController( true, parentComposite );

      controller.addColumn( new ObsoleteProjectsSelectionModel( this ));
      controller.addColumn( new ObsoleteProjectLabelProvider( this, ProjectTexts.projectNameLabel() ));

      controller.setHeaderVisible( false );
      controller.setSizes( 5, 8, 100, 300 );

      controller.createControl();
      // The rows and the sorter need the table, so they are set once it exists. A copy is handed
      // to the table, so the dialog's own collection is not changed by it.
      controller.setRows( new ArrayList( projects ));
      controller.setChangeCallback( new ObsoleteProjectsChangeListener( this ));
      controller.setModel( new ObsoleteProjectsTableModel( this, false ) );
      Control tableControl = controller.getControl();

      if ( tableControl == null ) {
         throw new IllegalStateException( "@NotNull method must not return null" ); //$NON-NLS-1$
      } else {
         return tableControl;
      }
   }

   final void updateRemoveButton() {
      ActionPanel removePanel = getPrimaryPanel();
      // The button is enabled exactly when at least one project is checked. For example,
      // unchecking the last of three projects disables Remove.
      removePanel.setEnabled( selected.size() > 0);
   }

   private static String headline( int count ) {
      // A count of 1 picks the singular wording; any other count, including 0, picks the plural.
      return count == 1 ? "The following project seems to be obsolete. Remove it?" : "The following projects seem to be obsolete. Remove them?" ;
   }

   private static String description( int count ) {
      return count == 1 ?
         "The root directory could not be found, possibly because it has been moved or is temporarily unavailable. Unselect it to keep it, otherwise it will be removed." :
         "The root directories could not be found, possibly because they have been moved or are temporarily unavailable. Unselect the projects you want to keep, all others will be removed." ;
   }

}
