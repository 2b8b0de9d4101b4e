/*
 * Opens the dialog listing projects that are not open, where working-copy settings can be reset.
 * It saves the project store when that dialog returns. The store supplies the project list, config
 * root and options. The completion listener reaches the store through the package-visible
 * configuration field.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RemoveObsoleteProjectsAction extends Action {

   private final ProjectSwitcher switcher;
   final ProjectStore configuration;
   private final LabelProvider3 labelProvider;
   private final DialogHost settings;

   public RemoveObsoleteProjectsAction( @NotNull ProjectSwitcher switcher, @NotNull ProjectStore configuration,
                                        @NotNull LabelProvider3 labelProvider, @NotNull DialogHost settings ) {

      this.switcher = switcher;
      this.configuration = configuration;
      this.labelProvider = labelProvider;
      this.settings = settings;
   }

   @Override
   protected void execute() {
      // A new dialog is built on each run, from the store's project list at that moment.
      ObsoleteWorkingCopySelectionPage selectionPage = new ObsoleteWorkingCopySelectionPage( configuration.getProjects(), switcher, configuration.getConfigRoot(), configuration.getOptions(), labelProvider, settings );
      selectionPage.open( new RemovalCompletionListener( this ) );
   }

}
