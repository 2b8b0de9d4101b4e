/*
 * Settings page with a three-way choice of where projects open and a checkbox for confirming
 * close. createControl builds both fields and lays them out in a grid. loadSettings and
 * saveSettings then move values between the fields and ProjectOpenOptions, so both need
 * createControl to have run first.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.CompositeFactory;

public final class OpenProjectPreferencesPage implements SettingsPage {

   private ComboBoxField optionsForm;
   private CheckBoxField confirmCloseBox;

   @Override
   public String getTitle() {
      return PreferencesStrings.getProjectLabel();
   }

   @NotNull
   @Override
   public Control createControl( @NotNull Composite parentComposite ) {
      Composite group = CompositeFactory.wrap( parentComposite );

      TrackGroup projectGroup = new TrackGroup();

      optionsForm = ComboBoxField.create( OpenProjectMessages.getOpenProjectLabel(), projectGroup, group );
      // The option values form a tri-state: FALSE for the current window, null for Ask, TRUE for a
      // new window. saveSettings hands the same Boolean back, so null means ask.
      optionsForm.addOption( OpenProjectMessages.getCurrentWindowLabel(), Boolean.FALSE );
      optionsForm.addOption( OpenProjectMessages.getAskLabel(), null );
      optionsForm.addOption( OpenProjectMessages.getNewWindowLabel(), Boolean.TRUE );

      confirmCloseBox = new CheckBoxField( "Confirm closing", group );

      BindingContext bindingGroup = BindingContext.create();

      optionsForm.setDocument( bindingGroup );
      confirmCloseBox.setDocument( bindingGroup );

      // The context is bound only after both fields have been given it.
      bindingGroup.bind();

      GridBuilder gridBuilder = new GridBuilder( group );
      gridBuilder.addColumnFixed();
      gridBuilder.addDefaultColumnPadding();
      gridBuilder.addColumnResizable();
      gridBuilder.addRowFixed( 0, projectGroup );
      gridBuilder.addRowIfRequired();
      gridBuilder.addDefaultRowPadding();
      gridBuilder.addRowFixed();

      gridBuilder.placePanel( optionsForm, 0, 0, 2, 1 );
      gridBuilder.placeControl( confirmCloseBox.getControl(), 3, 0, 1, 3, true, true, true, false );

      return group;
   }

   public void loadSettings( ProjectOpenOptions options ) {
      // A null value from getOpenInNewWindow selects the Ask option.
      optionsForm.setValue( options.getOpenInNewWindow() );
      confirmCloseBox.setChecked( options.isAskForClose() );
   }

   public void saveSettings( ProjectOpenOptions options ) {
      // The cast holds for all three options, as each value is a Boolean or null.
      options.setOpenInNewWindow( (Boolean) optionsForm.getValue() );
      options.setAskForClose( confirmCloseBox.isChecked() );
   }
}
