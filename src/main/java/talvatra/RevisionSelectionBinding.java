/*
 * Exposes the log browser's peg revision as a revision field, while the plain revision is always
 * null and setting it does nothing; listeners are fed by changes of the range text field.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RevisionSelectionBinding implements RevisionField {
    private final LogBrowser logBrowser;
    private final View view;
    private final SingleLineTextField field;

    public RevisionSelectionBinding(LogBrowser logBrowser, View view, SingleLineTextField field) {

        this.logBrowser = logBrowser;
        this.view = view;
        this.field = field;
    }

    public Long getRevision() {
        return null;
    }

    public PegRevision getPegRevision() {
        return logBrowser.getModel();
    }

    public void setRevision(Long revision) {
    }

    public void setPegRevision(PegRevision pegRevision) {
        // The browser takes the given peg revision.
        logBrowser.setModel(pegRevision);
    }

    /**
     * Adapts a copier into a state listener that copies the changed field.
     */
    public void addListener(final com.miratra.app.gui.FieldCopier<RevisionField> copier) {
        addListener(new com.miratra.app.gui.State<RevisionField>() {
            public void onChange(RevisionField source) {
                copier.copy(source);
            }
        });
    }

    public void addListener(@NotNull com.miratra.app.gui.State listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        RangeFieldChangeForwarder callback = new RangeFieldChangeForwarder(this, listener);
        field.addChangeListener(callback);
        // Fires once on registration, so a new listener sees the current state at once.
        field.fireChanged();
    }
}
