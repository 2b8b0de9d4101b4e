/*
 * Advanced tab of the repository patch dialog: an ignore-ancestry checkbox, the diff options panel
 * and a depth selector. The checkbox and depth selector exist only after createControl, so
 * isValid, getDepth, applyLayout and reset require that call first. getDiffOptions and
 * saveSettings use the options panel created in the constructor.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;

import com.miratra.app.gui.SwtFactory;

public final class RepositoryPatchPanel {

	private final PatchOptionsPanel diffOptionsHolder;
	private final ModeSourceHolder changeSetModel;

	private CheckBoxField locationPanel;
	private DepthSelector depthPanel;

	public RepositoryPatchPanel(ModeSourceHolder changeSetModel, PatchOptionsOwner context) {
		this.changeSetModel = changeSetModel;
		this.diffOptionsHolder = new PatchOptionsPanel(context);
	}

	/**
	 * Returns whether the ignore-ancestry checkbox is ticked. RepositoryPatchPage passes this as
	 * the first argument to createResult.
	 */
	public boolean isValid() {
		return locationPanel.isChecked();
	}

	public Depth getDepth() {
		return depthPanel.getDepth();
	}

	/**
	 * Builds options from the panel's state at the time of the call.
	 */
	public SVNDiffOptions getDiffOptions() {
		return diffOptionsHolder.buildDiffOptions();
	}

	public Control createControl(Composite parent) {
		Composite panel = SwtFactory.createPanel(parent);

		TrackGroup trackGroup = new TrackGroup();

		locationPanel = new CheckBoxField(PatchDialogTexts.getIgnoreAncestryLabel(), panel);

		depthPanel = new DepthSelector(changeSetModel);

		GridBuilder grid = new GridBuilder(panel);
		grid.addColumnResizable();

		grid.addRowFixed();
		grid.addDefaultRowGap();
		grid.addRowFixed();
		grid.addDefaultRowGap();
		grid.addRowFixed();

		// The checkbox takes row 0, and rows 2 and 4 hold the options panel and depth selector,
		// which share one track group.
		grid.placeControl(locationPanel.getCheckboxControl(), 0, 0, 1, 1, true, true, true, false);
		grid.placeControl(diffOptionsHolder.createControl(trackGroup, panel), 2, 0);
		grid.placeControl(depthPanel.createControl(trackGroup, panel), 4, 0);

		return panel;
	}

	public void applyLayout(BindingContext bindingContext) {
		locationPanel.setData(bindingContext);
		diffOptionsHolder.setData(bindingContext);
		depthPanel.bind(bindingContext);
	}

	/**
	 * Unticks ignore-ancestry, reloads the stored diff options and puts the depth back to its
	 * default.
	 */
	public void reset() {
		locationPanel.setChecked(false);
		diffOptionsHolder.readOptions();
		depthPanel.setDepth(Depth.DEFAULT);
	}

	/**
	 * Persists only the diff options; the checkbox and depth are not written here.
	 */
	public void saveSettings() {
		diffOptionsHolder.writeOptions();
	}

}
