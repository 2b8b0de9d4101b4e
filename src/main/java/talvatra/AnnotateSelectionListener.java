/*
 * Reacts to a change in the revision chooser by swapping the annotated model shown in the revision
 * view, keeping the scroll position on matching lines and then selecting the new revision in the
 * view.
 */
package talvatra;

class AnnotateSelectionListener implements ChangeListener2 {
    final AnnotateDialog dialog;

    AnnotateSelectionListener(AnnotateDialog dialog) {
        this.dialog = dialog;
    }

    public void onChanged(AbstractEditor view) {
        if (view == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        AnnotatedLine oldRevision = this.dialog.selectedRevision;
        // The field is updated before the comparison, so it holds the new choice even when the
        // method returns early.
        this.dialog.selectedRevision = (AnnotatedLine) this.dialog.treeViewer.getSelection();

        // AnnotatedLine equality compares revision numbers, so reselecting the same revision skips
        // the rebuild.
        if (CompareUtils.equal(oldRevision, this.dialog.selectedRevision))
            return;

        ScrollMarker position = this.dialog.tableViewer.getPosition();
        position = this.dialog.resolveRange(position, oldRevision, this.dialog.selectedRevision);

        // Redraw stays off while the model is replaced and the translated position restored, so no
        // intermediate state is painted.
        this.dialog.tableViewer.getControl().setRedraw(false);

        this.dialog.tableViewer.setModel(this.dialog.annotator.buildModel(this.dialog.selectedRevision, this.dialog.dateFormat), this.dialog.contentSource.getPath().getDisplayPath());

        this.dialog.tableViewer.setPosition(position);
        this.dialog.tableViewer.getControl().setRedraw(true);
        this.dialog.tableViewer.selectRevision(this.dialog.selectedRevision);
    }
}
