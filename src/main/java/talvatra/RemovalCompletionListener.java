/*
 * Saves the project configuration of the owning action once the selection dialog reports a result.
 * Every result code leads to the save, since the code is ignored.
 */
package talvatra;

class RemovalCompletionListener implements DialogResultHandler {
      final RemoveObsoleteProjectsAction action;

      RemovalCompletionListener( RemoveObsoleteProjectsAction action ) {
         this.action = action;
      }

      public void onResult( int result ) {
         action.configuration.saveProjects();
      }
   }
