package talvatra;

class AnnotateTableViewer extends UrlChooser {
    final AnnotateDialog dialog;

    AnnotateTableViewer(AnnotateDialog dialog, ViewerPanel panelFactory) {
        super(panelFactory);
        this.dialog = dialog;
    }

    /**
     * Items in the chooser must be AnnotatedLine instances; formatValue casts without checking.
     */
    protected String formatRevision(AnnotatedLine revision) {
        if (revision == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        String formatted = this.dialog.labelFormat.formatLabel(revision);
        if (formatted == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return formatted;
    }

    @Override
    protected String getLabel(Object value) {
        return this.formatRevision((AnnotatedLine)value);
    }
}
