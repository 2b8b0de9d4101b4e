/*
 * Settings page for the encoding of local text files. createControl builds the encoding editor's
 * group and binds it. loadSettings and saveSettings copy the encoding between a TextFileSettings
 * object and the editor.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class EncodingSettingsPanel implements SettingsPage 
{
	private final EncodingEditor encodingEditor;

	public EncodingSettingsPanel() 
	{
		this.encodingEditor = new EncodingEditor();
	}

	public String getTitle() 
	{
		return ProjectSettingsStrings.getTextFileEncodingTitle();
	}

	public Control createControl(final Composite composite) 
	{
		if (composite == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final Composite group = this.encodingEditor.createGroup("Encoding for Local Text Files", null , composite);
		// The editor is bound into a fresh context, and finish closes that context before the
		// group is returned.
		final BindingContext context = BindingContext.create();
		this.encodingEditor.bind(context);
		context.finish();
		if (group == null) 
			throw new IllegalStateException("@NotNull method must not return null");
		return group;
	}

	public void loadSettings(final TextFileSettings settings) 
	{
		this.encodingEditor.setEncoding(settings.getEncoding());
	}

	public void saveSettings(final TextFileSettings settings) 
	{
		settings.setEncoding(this.encodingEditor.getEncoding());
	}
}
