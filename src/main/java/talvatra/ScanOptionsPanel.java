/*
 * Builds the Scan settings page and carries its one choice to and from ScanOptions. createControl
 * lays out an option field, labelled for scanning on load with whole-project and
 * root-directory-only choices, in a grid. applyOptions and readOptions then copy the field's check
 * state.
 */
package talvatra;

import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class ScanOptionsPanel implements SettingsPage {
	/**
	 * Null until createControl runs; applyOptions and readOptions dereference it, so they must
	 * come after it.
	 */
	private OptionField table;

	public ScanOptionsPanel() {
	}

	public Control createControl(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Composite panel = WidgetFactory.createComposite(parent);
		TrackGroup trackGroup = new TrackGroup();
		table = OptionField.create(
				ProjectSettingsStrings.getScanOnLoadLabel(),
				ProjectSettingsStrings.getWholeProjectLabel(),
				ProjectSettingsStrings.getRootDirectoryOnlyLabel(),
				false,
				panel
		);
		BindingContext bindingContext = BindingContext.create();
		// The binding context is finished only after the field has been attached to it.
		table.setDocument(bindingContext);
		bindingContext.finish();
		// Grid of a fixed column, default padding and a resizable column, over a fixed first row
		// tied to the track group and a resizable second row.
		GridBuilder layout = new GridBuilder(panel);
		layout.addColumnFixed();
		layout.addDefaultColumnPadding();
		layout.addColumnResizable();
		layout.addRowFixed(0, trackGroup);
		layout.addRowResizable();
		layout.placePanel(table, 0, 0, 2, 1);
		if (panel == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}

	public String getTitle() {
		return ProjectSettingsStrings.getScanLabel();
	}

	public void applyOptions(ScanOptions options) {
		// The check state carries scanRootOnly directly, in both directions.
		table.setChecked(options.isScanRootOnly());
	}

	public void readOptions(ScanOptions options) {
		options.setScanRootOnly(table.isChecked());
	}
}
