/*
 * Renders the name column of the obsolete-projects table. Each row shows the project name followed
 * by its roots label in parentheses, while sorting uses the bare name.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StyleSink;

class ObsoleteProjectLabelProvider extends StyledTextColumn {
      final ObsoleteProjectsDialog dialog;

      ObsoleteProjectLabelProvider( ObsoleteProjectsDialog dialog, String title ) {
         super( title );
         this.dialog = dialog;
      }

      protected String getText( WorkingCopyProject project ) {
         return project.getName();
      }

      @Override
      protected void fillText( Object project, StyleSink sink ) {
         fillText( (WorkingCopyProject) project, sink );
      }

      protected void fillText( @NotNull WorkingCopyProject project, @NotNull StyleSink sink ) {
         sink.append( project.getName() );

         // The color is switched after the name is appended, so only the parenthesised roots
         // suffix takes color 15.
         sink.setColor( 15 );
         sink.append( " (" );
         sink.append( project.getRoots().getLabel() );
         sink.append( ")" );
      }

      @Override
      protected String getSortText( Object arg ) {
         return getText( (WorkingCopyProject) arg );
      }
   }
