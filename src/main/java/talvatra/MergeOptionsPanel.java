/*
 * Merge options panel combining the depth and diff settings of a RepositoryPatchPanel with
 * record-only and force checkboxes. Most getters and refreshOptions delegate to that inner panel,
 * while the checkboxes exist only after createControl has run, so isForceSelected,
 * isRecordOnlySelected and reset depend on it being called first.
 */
package talvatra;

import com.miratra.app.gui.R;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;

final class MergeOptionsPanel {
	private final RepositoryPatchPanel optionsModel;
	private CheckBoxField recordOnlyCheck;
	private CheckBoxField forceCheck;

	public MergeOptionsPanel(ModeSourceHolder modePageModel, MergeSettingsProvider mergeContext, DialogHost dialog) {
		optionsModel = new RepositoryPatchPanel(modePageModel, mergeContext);
	}

	public boolean isValid() {
		return optionsModel.isValid();
	}

	public Depth getSettings() {
		return optionsModel.getDepth();
	}

	public boolean isForceSelected() {
		return forceCheck.isSelected();
	}

	public boolean isRecordOnlySelected() {
		return recordOnlyCheck.isSelected();
	}

	public Control createControl(Composite parent) {
		Composite panel = R.createPanel(parent);
		Control optionsControl = optionsModel.createControl(panel);
		recordOnlyCheck = new CheckBoxField(MergeTexts.getRecordOnlyLabel(), panel);
		forceCheck = new CheckBoxField(MergeTexts.getForceDeletionLabel(), panel);

		// All three parts bind to one BindingContext, which is finished only after every binding
		// has been added.
		BindingContext bindingContext = BindingContext.create();
		optionsModel.applyLayout(bindingContext);
		recordOnlyCheck.bind(bindingContext);
		forceCheck.bind(bindingContext);

		bindingContext.finish();

		GridBuilder layout = new GridBuilder(panel);
		layout.addColumnResizable();

		// The five rows alternate fixed rows with a padding row and a gap row, so the fixed rows
		// sit at indices 0, 2 and 4, the values passed to placeControl below.
		layout.addRowFixed();
		layout.addDefaultRowPadding();
		layout.addRowFixed();
		layout.addDefaultRowGap();
		layout.addRowFixed();

		int row = 0;
		layout.placeControl(optionsControl, 0, row);
		layout.placeControl(recordOnlyCheck.getControl(), 2, row, 1, 1, true, true, true, false);
		layout.placeControl(forceCheck.getControl(), 4, row, 1, 1, true, true, true, false);
		return panel;
	}

	public void reset() {
		optionsModel.reset();
		recordOnlyCheck.setSelected(false);
		forceCheck.setSelected(false);
	}

	public SVNDiffOptions getDiffOptions() {
		return optionsModel.getDiffOptions();
	}

	public void refreshOptions() {
		optionsModel.saveSettings();
	}
}
