/*
 * Button command that can rebuild the merge target pane and store it as the selection's model. It
 * then asks for confirmation before MergeConfirmAction merges into the working copy.
 */
package talvatra;

import com.miratra.app.gui.BaseWindow;

final class MergePreviewAction extends Command2 {
    private final MergePaneFactory merger;
    final WindowServiceContext sourceTarget;
    final AbstractModelHolder mergeSelection;
    final BaseWindow dialog;
    private final DialogHost context;

    public static ViewSpec getMergeName() {
        return ViewSpec.create("Merge", true);
    }

    public MergePreviewAction(final AbstractModelHolder mergeSelection, final MergePaneFactory merger, final WindowServiceContext sourceTarget, final BaseWindow dialog, final DialogHost context) {
        this.merger = merger;
        this.sourceTarget = sourceTarget;
        this.mergeSelection = mergeSelection;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    protected void execute() {
        // Without a pane factory, the existing model is kept.
        if (this.merger != null) {
            MergeTargetCallback createPreview;
            try {
                createPreview = this.merger.createPane(this.context);
            }
            catch (InvalidFieldException invalidPathException) {
                // An invalid field ends the command with no model change and no dialog.
                return;
            }
            this.mergeSelection.setModel(createPreview);
        }
        new ButtonsDialog("Merge", "Do you want to merge to your working copy now?", "This will merge your previewed merge results into your working copy.", "Merge", false, null, this.context).open(new MergeConfirmAction(this));
    }
}
