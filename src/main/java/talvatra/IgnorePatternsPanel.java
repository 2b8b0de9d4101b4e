/*
 * Settings page for whether conflicts use a listed set of extensions: two options plus a
 * newline-separated editor for the extensions. createControl creates every control and must run
 * before loadSettings or saveSettings, because those read fields that the empty constructor leaves
 * null. Loading picks one option from the stored flag and fills the editor. Saving writes the
 * flag, and writes the extension list only when the flag is set.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;

/**
 * Page for conflict extensions. The two boxes share one RadioGroup; binaryCheckBox stands for
 * using the listed extensions.
 */
final class IgnorePatternsPanel implements SettingsPage 
{
	private CheckBoxField2 conflictCheckBox;
	private CheckBoxField2 binaryCheckBox;
	private KindDialog conflictExtensionsEditor;

	public IgnorePatternsPanel() 
	{
	}

	public String getTitle() 
	{
		return ProjectSettingsStrings.getConflictsLabel();
	}

	public Control createControl(final Composite composite) 
	{
		if (composite == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final Composite content = Composites.createComposite(composite);
    final RadioGroup options = new RadioGroup();
		this.conflictCheckBox = new CheckBoxField2(ProjectSettingsStrings.getUseConfigExtensionsLabel(), options, content);
		this.binaryCheckBox = new CheckBoxField2(ProjectSettingsStrings.getBinaryFilesDescription(), options, content);
		// The newline given here matches the separator of the conflict-extension LineList that
		// WorkingCopySettings reads and writes.
		this.conflictExtensionsEditor = new KindDialog('\n', content);
		// The extensions editor is tied to binaryCheckBox through LayoutHelper, not to
		// conflictCheckBox.
		LayoutHelper.addDependencies(this.binaryCheckBox, new EnabledControl[] { LayoutHelper.dependencyOf(this.conflictExtensionsEditor) });
		final BindingContext context = BindingContext.create();
		this.conflictCheckBox.bind(context);
		this.binaryCheckBox.bind(context);
		context.finish();
		// Two columns and seven rows. The description spans both columns in row 0, the options
		// span both columns in rows 2 and 4, and the editor sits in column 1 of the resizable row
		// 6, indented by column 0.
		final GridBuilder builder = new GridBuilder(content);
		builder.addDefaultColumnFlexible();
		builder.addColumnResizable();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowFixed();
		builder.addDefaultRowGap();
		builder.addRowResizable();
		builder.placeControl(Labels.createLabel(ProjectSettingsStrings.getConflictExtensionsDescription(), SwtThreads.getResources().getDefaultFont(), 400, content), 0, 0, 1, 2);
		builder.placeControl(this.conflictCheckBox.getControl(), 2, 0, 1, 2, true, true, true, false);
		builder.placeControl(this.binaryCheckBox.getControl(), 4, 0, 1, 2, true, true, true, false);
		builder.placeControl(this.conflictExtensionsEditor.getControl(), 6, 1);

		if (content == null) 
			throw new IllegalStateException("@NotNull method must not return null");
		return content;
	}

	public void loadSettings(final WorkingCopySettings settings) 
	{
		// A true flag activates binaryCheckBox and a false flag activates conflictCheckBox; the
		// editor is filled in either case.
		if (settings.isUseConflictExtensions()) 
			this.binaryCheckBox.activate();
		else 
			this.conflictCheckBox.activate();
		this.conflictExtensionsEditor.applySettings(settings.getConflictExtensions());
	}

	public void saveSettings(final WorkingCopySettings settings) 
	{
		// When the flag is false, the stored list is left unchanged, so the old entries reappear
		// in the editor on the next load.
		final boolean value = this.binaryCheckBox.getValue();
		settings.setUseConflictExtensions(value);
		if (value) {
			settings.setConflictExtensions(this.conflictExtensionsEditor.createSettings());
		}
	}
}
