/*
 * Dialog where the user picks which branches the graph shows: either every branch, or a checked
 * subset. The constructor seeds selectedBranches from the current choice. createContent builds a
 * filter field, a table with a check column and a sorted label column, and an all-branches box.
 * Edits in the check column go through applySelection to the BranchTarget. refreshWarning runs at
 * the end of createContent, again after the shell is built, and on each table refresh, and it
 * reports how many selected branches the table rows do not show.
 */
package talvatra;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.miratra.app.gui.ImageProvider;
import com.miratra.app.gui.CheckSelectionSupport;
import com.miratra.app.gui.Widgets;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

final class BranchFilterDialog extends ExtendedDialog {
	/**
	 * Every branch offered as a row, listed from the constructor's items set.
	 */
	final List branchItems;
	/**
	 * True when the dialog opened on the ALL_BRANCHES sentinel; it sets the starting state of the
	 * all-branches box.
	 */
	private final boolean showingAll;
	/**
	 * Branches the user has checked. BranchCheckModel edits this set directly. It is kept while
	 * the all-branches box is ticked, so unticking shows the earlier subset again.
	 */
	final Set selectedBranches;
	private final StateBase selectionSource;
	private final BranchTarget selectionTarget;
	/**
	 * This field and allBranchesCheck stay null until createContent runs. applySelection,
	 * refreshWarning and the check column read them, so they must not be called earlier.
	 */
	TableController branchTable;
	CheckBoxField allBranchesCheck;

	/**
	 * shown sets the starting state. The ALL_BRANCHES sentinel ticks the all-branches box and
	 * seeds the checks from previous, which may be null. Any other set seeds the checks from its
	 * own branches.
	 */
	public BranchFilterDialog(Set items, @NotNull BranchSet shown, BranchSet previous, @NotNull StateBase selectionSource, BranchTarget selectionTarget, ImageProvider images, @NotNull DialogHost host) {
		super(268437616, "Select shown branches", "Select the branch(es) for which to show commits in the graph.", null, host);
		if (shown == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (selectionSource == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else if (host == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		} else {
			this.selectionSource = selectionSource;
			this.selectionTarget = selectionTarget;
			this.branchItems = BranchSet.toList(items);
			this.selectedBranches = new HashSet();
			// Identity test against the shared sentinel, matching how applySelection and
			// BranchSelection produce and read it.
			if (shown == AllBranches.ALL_BRANCHES) {
				this.showingAll = true;
				// The last explicit subset pre-fills the check column in case the user unticks the
				// all-branches box.
				if (previous != null) {
					this.selectedBranches.addAll(previous.getBranches());
				}
			} else {
				this.showingAll = false;
				this.selectedBranches.addAll(shown.getBranches());
			}

			this.setTitle("Select Shown Branches");
			this.getButtonsPanel().setOkText("Select");
			this.setImage(images.getImage("revisionGraphSwitchBranch",400));
		}
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Composite container = Widgets.createComposite(parent);
			SettingsStore settingsStore = SettingsStore.create();
			Control filterPanel = settingsStore.createFilterField("Filter", true, 200, container);
			this.branchTable = new TableController(true, container);
			CheckBoxColumn checkModel = new BranchCheckModel(this);
			this.branchTable.addColumn(checkModel);
			this.branchTable.addColumn(new BranchComparator());
			this.branchTable.setSizeForRows(5, 9, 150, 400);
			// refreshWarning later compares the selection with getRows(), and it treats selected
			// branches missing from the rows as hidden by the filter.
			this.branchTable.setRows(this.branchItems);
			this.branchTable.applyColumnWidths(new Column[]{new Column("Branch", false)});
			// After each table refresh callback, the hidden-selection warning is worked out again.
			this.branchTable.setRefreshCallback(new BranchFilterRefresher(this));
			this.allBranchesCheck = new CheckBoxField("Select all branches", container);
			// The box starts ticked only if the dialog opened on ALL_BRANCHES.
			this.allBranchesCheck.setChecked(this.showingAll);
			this.allBranchesCheck.addListener(new GraphRefreshListener(this));
			CheckSelectionSupport selectionSupport = checkModel.createSelectionSupport(this.branchTable);
			ToolBarHandle branchToolbar = new ToolBarHandle(new ToolBar(this.branchTable.getControl().getShell(), SWT.FLAT), false);
			// The check column's selection-support action is bound to the table and added to the
			// toolbar before the toolbar is attached to the table.
			this.applyFilter(selectionSupport.getListener(), branchToolbar);
			this.branchTable.setToolbar(branchToolbar.getToolBar());
			LogEntryFilter filterModel = new LogEntryFilter(this);
			ProviderSearchSource search = new ProviderSearchSource(filterModel, settingsStore, this.branchTable, null);
			search.setSource(this.selectionSource);
			search.install();
			search.setModelListener(new ModelUpdateListener(this));
			// Grid with five rows in one resizable column: filter field (row 0), gap, resizable
			// table (row 2), gap, check box (row 4), matching the placeControl indices below.
			GridBuilder layoutBuilder = new GridBuilder(container);
			layoutBuilder.addRowFixed();
			layoutBuilder.addDefaultRowGap();
			layoutBuilder.addRowResizable();
			layoutBuilder.addDefaultRowGap();
			layoutBuilder.addRowFixed();
			layoutBuilder.addColumnResizable();
			layoutBuilder.placeControl(filterPanel, 0, 0);
			layoutBuilder.placeControl(this.branchTable.getControl(), 2, 0);
			layoutBuilder.placeControl(this.allBranchesCheck.getControl(), 4, 0, true, true, true, false);
			// Sets the first status for the seeded selection; createContents repeats the call once
			// the whole shell exists.
			this.refreshWarning();
			if (container == null) 
				throw new IllegalStateException("@NotNull method must not return null");
			else 
				return container;
			
		}
	}

	/**
	 * The base class builds the shell first, then refreshWarning runs on the finished dialog, a
	 * second time after the call in createContent.
	 */
	@Override
	protected void createContents(@NotNull Shell shell) {
		if (shell == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			super.createContents(shell);
			this.refreshWarning();
		}
	}

	@Override
	protected void addControls(@NotNull ButtonBar buttonBar) {
		if (buttonBar == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Adds a right-aligned close button and makes it the dialog's default button.
			CloseDialogItem closeAction = new CloseDialogItem(this, DialogTexts.getCloseLabel(), -1);
			Button button = buttonBar.addButton(closeAction, ButtonAlign.RIGHT);
			this.setDefaultButton(button);
		}
	}

	@Override
	protected void onValidated(boolean pending) {
	}

	/**
	 * A ticked all-branches box sends the sentinel; otherwise a set built from selectedBranches is
	 * sent. That set may be empty, and nothing here falls back to ALL_BRANCHES in that case.
	 */
	final void applySelection() {
		this.selectionTarget.setSelection(this.allBranchesCheck.isChecked() ? AllBranches.ALL_BRANCHES : BranchSet.ofAll(this.selectedBranches));
	}

	private void applyFilter(Action filterAction, ToolBarHandle toolbar) {
		this.branchTable.bindAction(filterAction);
		toolbar.add(filterAction);
	}

	/**
	 * Three outcomes. No selection clears the status. If some selected branches are missing from
	 * the table rows, their count is reported. Otherwise the status is reset and the detail text
	 * cleared. Example: with 5 branches selected and 3 of them among the rows, the text reports 2.
	 */
	final void refreshWarning() {
		if (this.selectedBranches.isEmpty()) {
			this.setStatus(null, false);
		} else if (!this.branchTable.getRows().containsAll(this.selectedBranches)) {
			// The removal works on a copy, so the real selection is not touched.
			Set alteredSet = new HashSet(this.selectedBranches);
			alteredSet.removeAll(this.branchTable.getRows());
			this.setDetailText("There are currently " + alteredSet.size() + " more branches selected for display which are not visible due to filter settings.");
		} else {
			this.setStatus(null, true);
			this.setDetailText((String)null);
		}
	}
}
