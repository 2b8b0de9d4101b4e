/*
 * Tree dialog whose selection model lists only projects that are not currently open. Its command
 * list ends with one command that resets the settings of selected working copies. The public
 * constructor creates the selection model, so the private one can both hand it to the superclass
 * and fill it afterwards. The same ProjectSwitcher decides selectability and performs the switch
 * when a project is chosen.
 */
package talvatra;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ActionList;

/**
 * Tree dialog listing projects that are not open; projects that are currently open cannot be selected there.
 */
final class ObsoleteWorkingCopySelectionPage extends ProjectTreeDialog {

   private final ProjectSwitcher repository;
   private final AppPreferences selection;
   private final ProjectDefaults options;
   private final LabelProvider3 configuration;

   public ObsoleteWorkingCopySelectionPage( @NotNull ProjectList items, @NotNull ProjectSwitcher repository,
                                            @NotNull AppPreferences selection, @NotNull ProjectDefaults options, @NotNull LabelProvider3 configuration,
                                            @NotNull DialogHost settings) {

      // The model is created here so that the private constructor holds the same instance the
      // superclass receives.
      this( items, new ProjectSelectionModel(), repository, selection, options, configuration, settings);
   }

   private ObsoleteWorkingCopySelectionPage( ProjectList items, @NotNull ProjectSelectionModel factory, @NotNull ProjectSwitcher repository,
                                            @NotNull AppPreferences selection, @NotNull ProjectDefaults options, @NotNull LabelProvider3 configuration,
                                            @NotNull DialogHost settings) {
      super( items, factory, settings );
      this.repository = repository;
      this.selection = selection;
      this.options = options;
      this.configuration = configuration;

      // Only projects that are not open are passed to the factory, as filterWorkingCopies keeps those alone.
      factory.setItems( filterWorkingCopies(items) );
   }

   @Override
   protected void populate( ActionList commands ) {
      super.populate( commands );

      // Order matters: the reset follows super.populate, and the reset command is added only
      // afterwards, so the reset cannot drop it.
      commands.reset();
      // The command tracks the tree's selection model and asks this dialog whether each chosen
      // project is selectable.
      commands.add( new RemoveWorkingCopiesCommand( getModel().getSelectionModel(), this, selection, options, configuration, getSettings() ) );
   }

   public boolean isSelectable( @NotNull WorkingCopyProject project ) {
      // Open projects are not selectable. The same test decides which items filterWorkingCopies
      // keeps and whether the reset command can run.
      return !repository.isOpen( project );
   }

   protected void performSelection( @NotNull WorkingCopyProject project, @NotNull Runnable closeAction ) {
      repository.switchTo( project, closeAction );
   }

   private Collection filterWorkingCopies( ProjectList items ) {
      // The HashSet drops duplicate entries and does not keep the list's order.
      Set workingCopies = new HashSet();

      List all = items.getItems();

      for (Object copy : all) {
         // Every list item must be a WorkingCopyProject, otherwise the cast throws
         // ClassCastException.
         WorkingCopyProject selectable = (WorkingCopyProject) copy;
         if (!repository.isOpen( selectable )) {
            workingCopies.add( selectable );
         }
      }

      return workingCopies;
   }

   @Override
   protected void performSelection( NamedItem item, Runnable closeAction ) {
      // Tree callbacks arrive as NamedItem, and the cast routes them to the project-typed
      // overload.
      performSelection( (WorkingCopyProject) item, closeAction );
   }

   @Override
   public boolean isSelectable( NamedItem item ) {
      // Same routing as performSelection: a NamedItem that is not a WorkingCopyProject throws
      // ClassCastException.
      return isSelectable( (WorkingCopyProject) item );
   }
}
