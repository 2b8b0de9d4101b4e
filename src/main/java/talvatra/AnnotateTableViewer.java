/*
 * Revision chooser for the annotate window; each item is labeled by the dialog's shared revision
 * label format.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;

class AnnotateTableViewer extends UrlChooser {
    final AnnotateDialog dialog;

    AnnotateTableViewer(AnnotateDialog dialog, String labelText, Composite parent) {
        super(labelText, parent);
        this.dialog = dialog;
    }

    /**
     * The chooser offers a choice only when there is more than one revision to choose from.
     */
    void setMultiSelect(boolean multiple) {
        getCombo().setEnabled(multiple);
    }

    protected String formatRevision(AnnotatedLine revision) {
        if (revision == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // A null label raises IllegalStateException rather than reaching the chooser.
        String formatted = this.dialog.labelFormat.formatLabel(revision);
        if (formatted == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return formatted;
    }

    @Override
    protected String getLabel(Object value) {
        // Items are cast to AnnotatedLine, so the chooser must only hold revisions.
        return this.formatRevision((AnnotatedLine)value);
    }
}
