/*
 * Settings page of three refresh checkboxes kept in ProjectTreeSettings. locationsEditor maps to
 * automaticRefresh, displayRangeEditor to refreshAfterLoadingProject, and displaySettingsEditor to
 * refreshAfterChange. createControl creates the boxes, so it must run before loadSettings or
 * saveSettings, which copy each state to and from its setting.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Composites;

final class LocationsSettingsPanel 
{
	private final PanelContext model;
	private CheckBoxField locationsEditor;
	private CheckBoxField displayRangeEditor;
	private CheckBoxField displaySettingsEditor;

	public LocationsSettingsPanel(PanelContext context) 
	{
		this.model = context;
	}

	public Control createControl(final Composite composite) 
	{
    Composite content = Composites.createComposite(composite);
    locationsEditor = new CheckBoxField(WatchedUrlsTexts.getRepeatRefreshText(), content);
    displayRangeEditor = new CheckBoxField(WatchedUrlsTexts.getRefreshAfterLoadText(), content);
    // Only this box comes from the panel context rather than a plain constructor; saveSettings
    // later checks whether it is enabled.
    displaySettingsEditor = model.createCheckBox(WatchedUrlsTexts.getRefreshAfterCommandText(), content);

		final BindingContext context = BindingContext.create();
    locationsEditor.bind(context);
    displayRangeEditor.bind(context);
    displaySettingsEditor.bind(context);
		context.finish();

		// One fixed column and three checkbox rows at 0, 2 and 4, with gap rows between them.
		final GridBuilder builder = new GridBuilder(content);
		builder.addColumnFixed();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.placeControl(this.locationsEditor.getControl(), 0, 0, true, true, true, false);
		builder.placeControl(this.displayRangeEditor.getControl(), 2, 0, true, true, true, false);
		builder.placeControl(this.displaySettingsEditor.getControl(), 4, 0, true, true, true, false);
		return content;
	}

	public void loadSettings(final ProjectTreeSettings settings) 
	{
		this.locationsEditor.setSelected(settings.getAutomaticRefresh());
		this.displayRangeEditor.setSelected(settings.getRefreshAfterLoadingProject());
		this.displaySettingsEditor.setSelected(settings.getRefreshAfterChange());
	}

	public void saveSettings(final ProjectTreeSettings settings) 
	{
		settings.setAutomaticRefresh(this.locationsEditor.getValue());
		settings.setRefreshAfterLoadingProject(this.displayRangeEditor.getValue());
		// A disabled box leaves refreshAfterChange as stored, so saving cannot overwrite it while
		// the option is switched off.
		if (this.displaySettingsEditor.isEnabled()) {
			settings.setRefreshAfterChange(this.displaySettingsEditor.getValue());
		}
	}
}
