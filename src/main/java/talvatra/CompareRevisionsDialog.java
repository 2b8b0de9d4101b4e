/*
 * Dialog where the user picks two repository sources and the revisions to compare. A DiffPanel
 * holds the revision choice, a check box toggles the changes option, and a DepthSelector sets the
 * depth. createContent builds and lays out these controls, validate defers to the revision panel,
 * and cancel2 turns their state into the PatchSpec that getResult returns. createContent must run
 * before updateEnabled or cancel2, because showChangesOption is created only there.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Panels;

final class CompareRevisionsDialog extends SelectionAwareDialog {
    private final DiffPanel revisionPanel;
    private final DepthSelector filePanel;
    private final AbstractStatus leftSource;
    private final AbstractStatus rightSource;
    private final PatchOptionsOwner repoProvider;
    private CheckBoxField showChangesOption;
    private PatchSpec result;

    public CompareRevisionsDialog(
            AbstractStatus leftSource,
            AbstractStatus rightSource,
            @NotNull ViewContext viewContext,
            PatchOptionsOwner repoProvider,
            ModeSourceHolder fileProvider,
            ServiceContext2 settingsStore,
            ServiceContext3 preferences,
            DialogHost dialogHost) {
        super("Compare repository files or directories",
                "Select the two repository files or directories and the revision which you want to compare.",
                viewContext,
                dialogHost);

        this.leftSource = leftSource;
        this.rightSource = rightSource;
        this.repoProvider = repoProvider;
        this.revisionPanel = new DiffPanel(settingsStore, preferences, dialogHost);
        this.filePanel = new DepthSelector(fileProvider);

        this.setTitle(CompareMessages.getTitle());
        getHeader().setText(CompareMessages.getCompareActionLabel());
    }

    @Override
    protected void updateEnabled(boolean enabled) {
        this.revisionPanel.refreshRevisions(enabled);

        if (enabled) {
            this.showChangesOption.setChecked(false);
        }

        this.filePanel.setDepth(Depth.EMPTY);
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull Composite parent) {
        Composite panel = Panels.createPanel(parent);
        TrackGroup trackGroup = new TrackGroup();

        Control revisionControl = this.revisionPanel.buildControl(trackGroup, panel);
        // Prefills the panel with the sources chosen by the action; either source may be null.
        this.revisionPanel.applySelection(this.leftSource, this.rightSource, false, this.repoProvider.getPatchOptions());

        this.showChangesOption = new CheckBoxField(CompareMessages.getChangesActionName(), panel);

        Control fileControl = this.filePanel.createControl(trackGroup, panel);

        // The revision options are bound twice. The first binding goes to the dialog's own binding
        // context. The second goes to a fresh context shared with the check box and the depth
        // selector, and that context is applied only after all three are bound.
        this.revisionPanel.applyOptions(this.getBindingContext());

        BindingContext bindingContext = BindingContext.create();
        this.revisionPanel.applyOptions(bindingContext);
        this.showChangesOption.bindTo(bindingContext);
        this.filePanel.bind(bindingContext);
        bindingContext.apply();

        // The grid has three columns (the track-group column, padding and a resizable column) and
        // five rows. The revision and depth controls span all three columns in rows 0 and 4, the
        // check box sits in row 2, and padding and a gap rows separate them.
        GridBuilder grid = new GridBuilder(panel);
        grid.addColumnIfRequired(0, trackGroup);
        grid.addDefaultColumnPadding();
        grid.addColumnResizable();
        grid.addRowFixed();
        grid.addDefaultRowPadding();
        grid.addRowFixed();
        grid.addDefaultRowGap();
        grid.addRowFixed();
        grid.placeControl(revisionControl, 0, 0, 1, 3);
        grid.placeControl(this.showChangesOption.getControl(), 2, 0, true, true, true, false);
        grid.placeControl(fileControl, 4, 0, 1, 3);

        return panel;
    }

    @Override
    protected void validate() throws DialogException {
        this.revisionPanel.validate();
    }

    @Override
    protected void cancel2() {
        // Builds the result from the controls before super.cancel2() runs.
        this.result = this.revisionPanel.createResult(this.showChangesOption.isChecked(), this.filePanel.getDepth());

        super.cancel2();
    }

    /**
     * Null until cancel2 has run.
     */
    public PatchSpec getResult() {
        return result;
    }
}
