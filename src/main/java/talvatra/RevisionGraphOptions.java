/*
 * Builds the revision graph window's menus on top of LogActions. The constructor adds six menus in
 * a fixed order and then completes the set. The graph and view menus are built here, the revision
 * menu extends the inherited one, and the edit, modify and windows menus come from the base class.
 * The action keys below identify the items these menus add.
 */
package talvatra;

import com.miratra.app.gui.Accelerators;
import com.miratra.app.gui.BaseWindow;

public final class RevisionGraphOptions extends LogActions {

	/**
	 * Item identifiers passed to addItem in the menu builders below.
	 */
	public static final ActionKey selectBranchesKey = ActionKey.a("selectBranches");
	public static final ActionKey coloringDefaultKey = ActionKey.a("coloring-default");
	public static final ActionKey coloringMergeKey = ActionKey.a("coloring-merge");
	public static final ActionKey exportKey = ActionKey.a("export");
	public static final ActionKey joinSameLocationsKey = ActionKey.a("join-same-locations");
	public static final ActionKey mergeArrowsKey = ActionKey.a("merge-arrows");
	public static final ActionKey mergeClearKey = ActionKey.a("merge-clear");
	public static final ActionKey mergeSourcesKey = ActionKey.a("merge-sources");
	public static final ActionKey showDeadTagsKey = ActionKey.a("show-dead-tags-and-branches");

	public RevisionGraphOptions() {
		menuSet.addItem(createBranchOptions());
		menuSet.addItem(buildEditMenu());
		menuSet.addItem(createDisplayOptions());
		menuSet.addItem(buildModifyMenu());
		menuSet.addItem(buildRevisionMenu());
		menuSet.addItem(buildWindowsMenu());
		// Called only after every menu has been added.
		menuSet.complete();
	}

	@Override
	protected MenuBuilder buildRevisionMenu() {
		// Adds two merge display items to the base revision menu, then a separator and the
		// clear-merge-info item.
		MenuBuilder c = super.buildRevisionMenu();
		c.addSeparator();
		addItem(c, mergeArrowsKey, GraphMessages.getShowMergeArrowsLabel(), GraphMessages.getShowMergeArrowsDescription());
		addItem(c, mergeSourcesKey, GraphMessages.getShowMergeSourcesLabel(), GraphMessages.getShowMergeSourcesDescription());
		c.addSeparator();
		addItem(c, mergeClearKey, GraphMessages.getClearMergeInfoLabel(), GraphMessages.getClearMergeInfoDescription());
		if (c == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return c;
		}
	}

	private MenuBuilder createBranchOptions() {
		MenuBuilder c = new MenuBuilder(GraphMessages.getGraphTitle());
		// The accelerator is combined with the platform's accelerator modifier.
		addItem(c, selectBranchesKey, UiStrings2.appendEllipsis("Select Shown Branches"), "Select which branches to show.").setAccelerator(79, Accelerators.acceleratorModifier);
		addItem(c, exportKey, GraphMessages.getExportHtmlLabel(), GraphMessages.getExportHtmlDescription());
		c.addSeparator();
		// The close action is bound after the export item and a separator.
		BaseWindow.bindCloseAction(c, actions);
		return c;
	}

	private MenuBuilder createDisplayOptions() {
		MenuBuilder c = new MenuBuilder(MenuLabels.viewLabel());
		// Branch and merge coloring come first, then the dead-tag and joined-location options,
		// then the inherited view items.
		addItem(c, coloringDefaultKey, "Branch Coloring", "Show the graph using branch coloring.");
		addItem(c, coloringMergeKey, "Merge Coloring", "Color graph using merge info.");
		c.addSeparator();
		addItem(c, showDeadTagsKey, GraphMessages.getShowDeadTagsLabel(), GraphMessages.getShowDeadTagsDescription());
		addItem(c, joinSameLocationsKey, GraphMessages.getJoinSameLocationsLabel(), GraphMessages.getJoinSameLocationsDescription());
		c.addSeparator();
		addViewItems(c);
		return c;
	}
}
