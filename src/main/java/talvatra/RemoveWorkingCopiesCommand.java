/*
 * Command in the obsolete-working-copy tree that resets the settings of the selected working
 * copies to defaults. canRemoveAll enables it only when every selected node maps to a project
 * entry that is selectable. Executing it opens a confirmation whose primary choice runs
 * RemoveWorkingCopiesTask over the selected nodes.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class RemoveWorkingCopiesCommand extends NodeModelAdapter {


   private final ObsoleteWorkingCopySelectionPage dialog;
   private final DialogHost parent;
   /**
    * Package-visible so that RemoveWorkingCopiesTask can build the settings registry from it.
    */
   final AppPreferences selection;
   /**
    * Package-visible so that RemoveWorkingCopiesTask can read the defaults.
    */
   final ProjectDefaults options;
   private final LabelProvider3 configuration;

   public RemoveWorkingCopiesCommand( @NotNull NodeSelectionModel selection, @NotNull ObsoleteWorkingCopySelectionPage dialog,
                                      @NotNull AppPreferences selectionModel, @NotNull ProjectDefaults options,
                                      @NotNull LabelProvider3 configuration, @NotNull DialogHost settings) {
      super( selection );

      this.dialog = dialog;
      this.selection = selectionModel;
      this.options = options;
      this.configuration = configuration;
      parent = settings;

      setLabel( ProjectTexts.localizedReset() );
      // Registers this command with the selection model passed in.
      selection.addListener( this );
   }

   @Override
   protected boolean canExecute( Object model ) {
      return canRemoveAll((NodeSelectionModel) model);
   }

   @Override
   protected void execute( Object model ) {
      confirmRemoval( (NodeSelectionModel) model );
   }

   /**
    * Returns false on an empty selection, a node without value, a value without entry, or an entry
    * whose project is open. For example, two selected nodes where the second project is open give
    * false.
    */
   protected boolean canRemoveAll( @NotNull NodeSelectionModel model ) {
      List items = model.getNodes();

      if (items.isEmpty()) {
         return false;
      }

      for (Object item : items) {
         // The casts assume every node is a ValueTreeNode holding a ProjectNode.
         ValueTreeNode vn = (ValueTreeNode) item;
         final ProjectNode ot = (ProjectNode) vn.getValue();

         if (ot == null) {
            return false;
         }

         final ProjectNode entry = ot.getEntry();

         if (entry == null) {
            return false;
         }
         if (!dialog.isSelectable( (WorkingCopyProject) entry.getProject() )) {
            return false;
         }
      }
      return true;
   }

   protected void confirmRemoval( @NotNull NodeSelectionModel model ) {
      List items = model.getNodes();

      // The node count feeds the confirmation text; for example, 3 selected nodes give
      // resetConfirmation(3).
      ButtonsDialog dialog = new ButtonsDialog( ProjectTexts.resetToDefaultsTitle(), ProjectTexts.resetConfirmation( items.size() ), ProjectTexts.resetDetails( configuration ), ProjectTexts.resetButtonLabel(), false, null, parent );

      // Nothing is reset here; the task runs only if the primary choice is taken.
      dialog.setChoiceListener( new RemoveWorkingCopiesTask( this, items ) );
   }
}
