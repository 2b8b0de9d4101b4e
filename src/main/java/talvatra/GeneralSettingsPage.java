/*
 * Builds the general preferences page and moves values between its widgets and the
 * ViewOptionsSettings and DateFormatSettings objects. createControl must run first, because it
 * creates every field that the two transfer methods read or write. The tray checkbox exists only
 * when the platform check passes, so the layout and both transfer methods branch on whether it is
 * null. Labels ending in "(*)" mark settings that apply only after a restart, as the note placed
 * last explains.
 */
package talvatra;

import com.miratra.app.gui.CompositeFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class GeneralSettingsPage implements SettingsPage {
	/**
	 * Every field stays null until createControl assigns it.
	 */
	private OptionField pathsTable;
	private CheckBoxField nameField;
	private CheckBoxField limitField;
	private ComboBoxField listEditor;
	private CheckBoxField optionalField;
	private CheckBoxField cacheField;
	private DateFormatPanel noteLabel;

	public GeneralSettingsPage() {
	}

	public String getTitle() {
		return PreferencesStrings.generalPageTitle();
	}

	public Control createControl(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Composite composite = CompositeFactory.create(parent);
		// The recursion option and the search combo are each built inside their own sub-composite.
		// Each sub-composite is then placed in the grid as a single cell.
		Composite recursionPanel = CompositeFactory.create(composite);

		this.pathsTable = OptionField.create(PreferencesStrings.advancedRecursionTitle(), PreferencesStrings.advancedRecursionDescription(), PreferencesStrings.advancedRecursionHint(), false, recursionPanel);
		this.pathsTable.initialize();
		this.nameField = new CheckBoxField(PreferencesStrings.useViewFileFiltersForDirectories(), composite);
		this.cacheField = new CheckBoxField(PreferencesStrings.useBackgroundColorInFileTable(), composite);
		this.limitField = new CheckBoxField(PreferencesStrings.showFileDirectoryToolTips(), composite);
		Composite searchPanel = CompositeFactory.create(composite);
		// The combo offers SIMPLE, WILDCARD and REGEX in that order, and its label carries the
		// restart marker.
		this.listEditor = ComboBoxField.create(PreferencesStrings.fileSearchPatternType() + "(*)", new TrackGroup(), searchPanel);
		this.listEditor.addItem(FileSearchPatternType.SIMPLE);
		this.listEditor.addItem(FileSearchPatternType.WILDCARD);
		this.listEditor.addItem(FileSearchPatternType.REGEX);
		this.listEditor.initialize();
		// The tray option is only offered where the platform supports it.
		this.optionalField = TrayIndicatorFactory.isSystemTraySupported() && !Platform2.isMac() ? new CheckBoxField(PreferencesStrings.nestInTrayForRegularStartup() + "(*)", composite) : null;
		this.noteLabel = new DateFormatPanel();
		Control note = this.noteLabel.createControl("(*)", "(*) Changes to these settings will only apply after restarting TalvaTra.", composite);
		// Each created field is bound to one BindingContext, the tray field only when it exists.
		// finish is called after all of them are bound.
		BindingContext bindings = BindingContext.create();
		this.pathsTable.bind(bindings);
		this.nameField.bind(bindings);
		this.cacheField.bind(bindings);
		this.limitField.bind(bindings);
		this.listEditor.bind(bindings);
		if (this.optionalField != null) {
			this.optionalField.bind(bindings);
		}

		this.noteLabel.applyLayout(bindings);
		bindings.finish();
		GridBuilder grid;
		// Controls go on even row indices and the gaps take the odd ones. Without the tray field
		// the note sits at row 10. With it, the tray checkbox takes row 10 and the note moves to
		// row 12, so that branch adds one more gap and one more row.
		if (this.optionalField == null) {
			grid = new GridBuilder(composite);
			grid.addFillColumn();
			grid.addPreferredRow();
			grid.addWideGap();
			grid.addPreferredRow();
			grid.addNarrowGap();
			grid.addPreferredRow();
			grid.addNarrowGap();
			grid.addPreferredRow();
			grid.addWideGap();
			grid.addPreferredRow();
			grid.addWideGap();
			grid.addPreferredRow();
			grid.add(recursionPanel, 0, 0);
			grid.add(this.nameField.getControl(), 2, 0, true, true, true, false);
			grid.add(this.cacheField.getControl(), 4, 0, true, true, true, false);
			grid.add(this.limitField.getControl(), 6, 0, true, true, true, false);
			grid.add(searchPanel, 8, 0, true, true, true, false);
			grid.add(note, 10, 0);
			if (composite != null) {
				return composite;
			}
		} else {
			grid = new GridBuilder(composite);
			grid.addFillColumn();
			grid.addPreferredRow();
			grid.addWideGap();
			grid.addPreferredRow();
			grid.addNarrowGap();
			grid.addPreferredRow();
			grid.addNarrowGap();
			grid.addPreferredRow();
			grid.addWideGap();
			grid.addPreferredRow();
			grid.addWideGap();
			grid.addPreferredRow();
			grid.addWideGap();
			grid.addPreferredRow();
			grid.add(recursionPanel, 0, 0);
			grid.add(this.nameField.getControl(), 2, 0, true, true, true, false);
			grid.add(this.cacheField.getControl(), 4, 0, true, true, true, false);
			grid.add(this.limitField.getControl(), 6, 0, true, true, true, false);
			grid.add(searchPanel, 8, 0, true, true, true, false);
			grid.add(this.optionalField.getControl(), 10, 0, true, true, true, false);
			grid.add(note, 12, 0);
			if (composite != null) {
				return composite;
			}
		}

		// Reached only if composite is null, because both branches return it otherwise.
		throw new IllegalStateException("@NotNull method must not return null");
	}

	public void loadSettings(ViewOptionsSettings options, DateFormatSettings dateFormat) throws InvalidFieldException {
		// Copies widget state into options. The tray flag is written only when its checkbox
		// exists, so otherwise the stored value is left unchanged.
		options.setAdvancedRecursionOptions(this.pathsTable.isChecked());
		options.setUseViewFileFiltersForDirectories(this.nameField.isSelected());
		options.setUseBackgroundColorInFileTable(this.cacheField.isSelected());
		options.setShowFileDirectoryToolTips(this.limitField.isSelected());
		// The cast holds because only FileSearchPatternType values were added to the combo.
		options.setFileSearchPatternType((FileSearchPatternType) this.listEditor.getSelection());
		if (this.optionalField != null) {
			options.setNestInTrayForRegularStartup(this.optionalField.isSelected());
		}

		this.noteLabel.saveFormats(dateFormat);
	}

	public void saveSettings(ViewOptionsSettings options, DateFormatSettings dateFormat) {
		// Works in the reverse direction: it fills the widgets from options and fills the date
		// format panel from dateFormat.
		this.pathsTable.setChecked(options.getAdvancedRecursionOptions());
		this.nameField.setSelected(options.getUseViewFileFiltersForDirectories());
		this.cacheField.setSelected(options.getUseBackgroundColorInFileTable());
		this.limitField.setSelected(options.isShowFileDirectoryToolTips());
		this.listEditor.setSelection((Object) options.getFileSearchPatternType());
		if (this.optionalField != null) {
			this.optionalField.setSelected(options.getNestInTrayForRegularStartupFlag());
		}

		this.noteLabel.loadFormats(dateFormat);
	}
}
