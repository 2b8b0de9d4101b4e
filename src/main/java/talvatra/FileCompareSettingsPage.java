/*
 * Page that shows the diff view editor above a checkbox for ignoring binary MIME types. Both join
 * one BindingContext in createControl, which must run before loadSettings or saveSettings. Those
 * two methods copy values between CompareSettings and the two editors, and the diff view handles
 * its own part.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.GuiFactory;

public class FileCompareSettingsPage implements SettingsPage
{
	private final DiffView diffView;
	private CheckBoxField optionsPanel;

	public FileCompareSettingsPage(final EditorSettings factory, final int defaultTabWidth)
	{
		this.diffView=new DiffView(factory, defaultTabWidth);
	}

	@Override
    public String getTitle()
	{
		return "File Compare";
	}

	@Override
    @NotNull
    public Control createControl(@NotNull final Composite parentComp)
	{
		final Composite panel=GuiFactory.createPanel(parentComp);

		final Control diffPanel=this.diffView.createControl(panel);

		this.optionsPanel=new CheckBoxField(PreferencesStrings.getMimeTypeDetectionLabel(), panel);

		final BindingContext doc=BindingContext.create();
		this.diffView.setDocument(doc);
		this.optionsPanel.setDocument(doc);
		doc.finish();

		// Row 0 grows with the dialog to hold the diff view; the checkbox takes fixed row 2 after
		// a gap row.
		final GridBuilder builder=new GridBuilder(panel);
		builder.addColumnResizable();
		builder.addRowResizable();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.placeControl(diffPanel, 0, 0);
		builder.placeControl(this.optionsPanel.getControl(), 2, 0, 1, 1, true, true, true, false);

		return panel;
	}

	public void loadSettings(final CompareSettings settings)
	{
		this.diffView.loadSettings(settings);
		// The checkbox shows ignoreBinaryMimeType directly: checked means the flag is true.
		this.optionsPanel.setValue(settings.isIgnoreBinaryMimeType());
	}

	public void saveSettings(final CompareSettings settings)
	{
		this.diffView.saveSettings(settings);
		settings.setIgnoreBinaryMimeType(this.optionsPanel.getValue());
	}
}
