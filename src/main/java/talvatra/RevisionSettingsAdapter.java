/*
 * Presents a RevisionSelector as a RevisionField by forwarding each getter and setter. Each field
 * listener is wrapped so that the adapter itself is handed to it on every selector change.
 */
package talvatra;

import com.miratra.app.gui.FieldCopier;

public class RevisionSettingsAdapter implements RevisionField {
    private final RevisionSelector source;

    public RevisionSettingsAdapter(RevisionSelector source) {
        this.source = source;
    }

    public Long getRevision() throws DialogException {
        return source.getRevision("");
    }

    public PegRevision getPegRevision() {
        return source.getPegRevision();
    }

    public void setRevision(Long revision) {
        source.setRevision(revision);
    }

    public void setPegRevision(PegRevision peg) {
        source.setPegRevision(peg);
    }

    public void addListener(final FieldCopier<RevisionField> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The wrapper passes this adapter, not the selector, to the listener's copy.
        source.addChangeListener(new ListenerAdapter(this, listener));
    }
}
