/*
 * Dialog for choosing the scope of a revision graph from up to three options on one radio group:
 * the layout root (offered only in merge mode), the selected node itself, or a child of it picked
 * from a path list. It also offers a report-children flag. The constructor checks how the three
 * URLs relate as ancestors, createContent builds the options, presets them and lays them out, and
 * cancel2 turns the checked option into the result read back by the getters.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.Panels;

final class RevisionGraphOptionsDialog extends ExtendedDialog {
    public RevisionGraphOptionsDialog(RepositoryUrl aContext, @NotNull RepositoryUrl aSelectedNode, boolean intermediates, TagBranchLayout layout, boolean isMergeMode, @NotNull DialogHost aHost) {
        super(268437616, "Configure Revision Graph", "Select the revision graph options.", Icons.getRevisionGraphIcon(), aHost);

        graphSource = aContext;
        selectedSource = aSelectedNode;
        joinSameLocations = intermediates;
        showMerges = isMergeMode;
        // Precondition: the selected node must be an ancestor of the graph source, because the
        // path list built later comes from the relative path between them.
        Diagnostics.check(selectedSource.isAncestorOf(graphSource));

        // With no layout the merge root is null, and createContent then leaves the first option
        // unchecked; a root that is given must also be an ancestor of the graph source.
        mergeSource = layout != null ? layout.getRoot() : null;
        Diagnostics.check(mergeSource == null || mergeSource.isAncestorOf(graphSource));

        updateControls();
        setTitle(GraphMessages.getRevisionGraphName());
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull Composite parent) {
        Composite composite = Panels.createPanel(parent);
        // The three option boxes are created on this one RadioGroup. The merge-root box exists
        // only when showMerges is true, and that null decides which of the two layouts below is
        // used.
        RadioGroup fields = new RadioGroup();

        mergeArrowsCheckBox = showMerges ? new CheckBoxField2(GraphMessages.getProjectRootLabel(), fields, composite) : null;
        CheckBoxField2 repositoryRootCheck = new CheckBoxField2(GraphMessages.getRepositoryRootLabel(), fields, composite);
        pathField = new CheckBoxField2(GraphMessages.getPathLabel(), fields, composite);
        branchSelector = new LocationLabelProvider(this, null, composite);
        reportChildrenCheck = new CheckBoxField(GraphMessages.getReportChildrenLabel(), composite);

		// Registers the branch selector as an EnabledControl that depends on the path option box.
		LayoutHelper.add( pathField, new EnabledControl[] { LayoutHelper.item(branchSelector) } );
        // The merge-root option is preset only when it exists and a layout root is known;
        // otherwise it is unchecked, and the repository-root box refreshes its state instead.
        if (mergeArrowsCheckBox != null && mergeSource != null) {
            mergeArrowsCheckBox.setChecked(true);
            mergeArrowsCheckBox.updateState();
        }
        else {
            if (mergeArrowsCheckBox != null) {
                mergeArrowsCheckBox.setChecked(false);
            }
            repositoryRootCheck.updateState();
        }

        // Runs after the presets above, whichever branch of them ran.
        pathField.setChecked(true);
        // The list holds the parents of the relative path followed by the path itself, so the size
        // check below holds.
        final List branches = listRevisions(graphSource, selectedSource);

        Diagnostics.check(branches.size() > 0);

        branchSelector.setItems(branches);
        // Preselects ROOT unless the layout root gives a relative path that is one of the listed
        // entries; a null relative path, or one missing from the list, falls back to ROOT.
        RepoPath relativePath = RepoPath.ROOT;
        if (mergeSource != null) {
            relativePath = mergeSource.getRelativePath(selectedSource);
        }
        branchSelector.setSelected(relativePath != null && branches.indexOf(relativePath) >= 0 ? relativePath : RepoPath.ROOT);
        // The value is cleared first, and then the checked state is taken from joinSameLocations.
        reportChildrenCheck.setValue(false);
        reportChildrenCheck.setChecked(joinSameLocations);
        // Binding comes after all presets are in place, and the merge-root box is bound only when
        // it was created.
        BindingContext context = BindingContext.create();
        if (mergeArrowsCheckBox != null) {
            mergeArrowsCheckBox.bind(context);
        }
        repositoryRootCheck.bind(context);
        pathField.bind(context);
        reportChildrenCheck.bind(context);

        // Layout without the merge-root option: five columns (fixed, padding, optional, gap,
        // resizable) and three fixed rows with gap rows between them, so controls sit at even
        // indices. The report-children box at 4,0 spans 1 by 5, which is the full width of the
        // last fixed row.
        if (mergeArrowsCheckBox == null) {
            GridBuilder builder = new GridBuilder(composite);
            builder.addColumnFixed();
            builder.addDefaultColumnPadding();
            builder.addColumnIfRequired();
            builder.addDefaultColumnGap();
            builder.addColumnResizable();
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
            builder.addDefaultRowGap();
            builder.addRowFixed();
            builder.placeControl(Labels.create(GraphMessages.getLogScopeLabel(), composite), 0, 0);
            builder.placeControl(repositoryRootCheck.getControl(), 0, 2, 1, 3, true, true, true, false);
            builder.placeControl(pathField.getControl(), 2, 2);
            builder.placeControl(branchSelector.getControl(), 2, 4);
            builder.placeControl(reportChildrenCheck.getControl(), 4, 0, 1, 5, true, true, true, false);
            return composite;
        }

        // Same columns plus a fourth fixed row, so every control under the label moves down by two
        // indices to make room for the merge-root box on the first row.
        GridBuilder builder = new GridBuilder(composite);
        builder.addColumnFixed();
        builder.addDefaultColumnPadding();
        builder.addColumnIfRequired();
        builder.addDefaultColumnGap();
        builder.addColumnResizable();
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowFixed();
        builder.addDefaultRowGap();
        builder.addRowFixed();
        builder.placeControl(Labels.create(GraphMessages.getLogScopeLabel(), composite), 0, 0);
        builder.placeControl(mergeArrowsCheckBox.getControl(), 0, 2, 1, 3, true, true, true, false);
        builder.placeControl(repositoryRootCheck.getControl(), 2, 2, 1, 3, true, true, true, false);
        builder.placeControl(pathField.getControl(), 4, 2);
        builder.placeControl(branchSelector.getControl(), 4, 4);
        builder.placeControl(reportChildrenCheck.getControl(), 6, 0, 1, 5, true, true, true, false);

        return composite;
    }

    /**
     * Resolves the result by priority. A checked merge-root box gives the layout root, and a
     * checked path box gives the selected node's child at the chosen relative path. Otherwise the
     * result is the selected node itself. The report-children flag is captured before the base
     * handling runs.
     */
    @Override
    protected void cancel2() {
        if (mergeArrowsCheckBox != null && mergeArrowsCheckBox.isChecked()) {
            resultSource = mergeSource;
        }
        else if (pathField.isChecked()) {
            RepoPath selected = (RepoPath)branchSelector.getSelected();
            if (selectedSource == null) {
                resultSource = null;
            }
            else {
                resultSource = selectedSource.getChild(selected);
            }
        }
        else {
            resultSource = selectedSource;
        }

        reportChildren = reportChildrenCheck.isChecked();
        super.cancel2();
    }

    /**
     * Gives the scope chosen when the dialog was confirmed; it stays null until cancel2 has
     * run.
     */
    public RepositoryUrl getSelectedScope() {
        return resultSource;
    }

    public boolean isReportChildren() {
        return reportChildren;
    }

    /**
     * Candidate paths for the selector: PathUtils.parents of the relative path from bases to
     * anchor, with that path itself appended last, so the result is never empty.
     */
    private static List listRevisions(RepositoryUrl bases, RepositoryUrl anchor) {
        RepoPath rel = bases.getRelativePath(anchor);
        List items = PathUtils.parents(rel);
        items.add(rel);
        return items;
    }

    private final RepositoryUrl graphSource;
    private final boolean joinSameLocations;
    private final boolean showMerges;
    /**
     * Null when showMerges is false; createContent and cancel2 test it to decide whether the
     * merge-root option exists.
     */
    private CheckBoxField2 mergeArrowsCheckBox;
    private CheckBoxField2 pathField;
    private UrlChooser branchSelector;
    private CheckBoxField reportChildrenCheck;
    private final RepositoryUrl mergeSource;
    private final RepositoryUrl selectedSource;
    private boolean reportChildren;
    private RepositoryUrl resultSource;
}
