/*
 * Preferences page with a combo box of the three StartupMode choices and one checkbox labelled by
 * getRemoveObsoleteProjectsLabel. createControl builds and lays out the widgets and must run
 * before loadFrom or saveTo, because those copy values between the widgets it creates and a
 * StartupSettings object.
 */
package talvatra;

import com.miratra.app.gui.R;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class StartupPreferencesPage implements SettingsPage {
  private ComboBoxField optionsPanel;
  private CheckBoxField shortcutEditor;

  public StartupPreferencesPage() {
  }

  public String getTitle() {
    return PreferencesStrings.getOnStartUpLabel();
  }

  public Control createControl(@NotNull Composite parent) {
    if(parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      Composite panelComposite = R.createComposite(parent);
      TrackGroup props = new TrackGroup();
      // The combo receives the same TrackGroup that is later passed to the first fixed grid row.
      this.optionsPanel = ComboBoxField.create("On Start-up",props, panelComposite);
      this.optionsPanel.addItem(StartupMode.FIRST_CHOICE);
      this.optionsPanel.addItem(StartupMode.SECOND_CHOICE);
      this.optionsPanel.addItem(StartupMode.THIRD_CHOICE);
      this.shortcutEditor = new CheckBoxField(PreferencesStrings.getRemoveObsoleteProjectsLabel(), panelComposite);
      // Both fields bind to one context, and updateBindings runs once after both are bound.
      BindingContext bindingContext = BindingContext.create();
      this.optionsPanel.bind(bindingContext);
      this.shortcutEditor.bind(bindingContext);
      bindingContext.updateBindings();
      GridBuilder gridBuilder = new GridBuilder(panelComposite);
      gridBuilder.addColumnFixed();
      gridBuilder.addDefaultColumnPadding();
      gridBuilder.addColumnResizable();
      gridBuilder.addRowFixed(0,  props);
      gridBuilder.addRowIfRequired();
      gridBuilder.addDefaultRowPadding();
      gridBuilder.addRowFixed();
      gridBuilder.placePanel(this.optionsPanel, 0, 0, 2, 1);
      gridBuilder.placeControl(this.shortcutEditor.getControl(), 3, 0, 1, 3, true, true, true, false);
      if(panelComposite == null) {
        throw new IllegalStateException("@NotNull method must not return null");
      } else {
        return panelComposite;
      }
    }
  }

  public void loadFrom(StartupSettings startupSettings) {
    this.optionsPanel.setValue(startupSettings.getStartupMode());
    this.shortcutEditor.setValue(startupSettings.isRemoveObsoleteProjects());
  }

  public void saveTo(StartupSettings startupSettings) {
    // The cast holds because createControl adds only StartupMode items to the combo.
    startupSettings.setStartupMode((StartupMode) this.optionsPanel.getValue());
    startupSettings.setRemoveObsoleteProjects(this.shortcutEditor.getValue());
  }
}
