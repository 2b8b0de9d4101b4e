/*
 * Dialog for editing the watched locations of a TransactionLocations configuration through a
 * WatchedLocationsPanel. The panel builds the content and its filter binding. The locations are
 * loaded once the shell contents exist, and cancel2 writes them back before delegating.
 */
package talvatra;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class TransactionsConfigPage extends ExtendedDialog {

   private final TransactionLocations configuration;
   private final WatchedLocationsPanel panel;

   public TransactionsConfigPage ( @NotNull TransactionLocations configuration, @NotNull com.miratra.app.gui.SettingsManager manager, @NotNull UrlData urlData,
                                   @NotNull ServiceContext2 context, @NotNull Set filter, @NotNull DialogHost settings ) {

      super( 268437616, WatchedUrlsTexts.getConfigureTitle(),
             WatchedUrlsTexts.getAdditionalUrlsHelp(), null, settings );

      this.configuration = configuration;

      setTitle( WatchedUrlsTexts.getConfigureTitle() );

      this.panel = new WatchedLocationsPanel( context, filter, settings );

      // This title from the settings manager replaces the one set above.
      setTitle( manager.getString( "project.transactions.configure", 700 ) ); //$NON-NLS-1$
   }

   @NotNull
   @Override
   protected Control createContent( @NotNull Composite parentComposite ) {
      final Control control = panel.createControl( parentComposite );

      final BindingContext context = BindingContext.create();
      // The filter is attached to its own context, which is bound immediately.
      panel.applyFilter( context );
      context.bind();

      return control;
   }

   @Override
   protected void createContents( @NotNull Shell shell ) {
      super.createContents( shell );
      // The locations are loaded after super.createContents, so the panel's controls exist to
      // receive them.
      panel.loadLocations( configuration );
   }

   @Override
   protected void cancel2() {
      // Locations are written back to the configuration on cancel2, before the superclass handles
      // the confirm step.
      panel.saveLocations( configuration );
      super.cancel2();
   }
}
