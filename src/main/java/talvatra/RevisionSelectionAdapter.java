/*
 * Presents a path chooser as a RevisionField by passing each getter and setter through to the
 * chooser. The stored revision and the peg revision stay separate: getRevision returns the stored
 * value, while getPegRevision parses the field text. Input change events are forwarded to a
 * FieldCopier.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.FieldCopier;

public final class RevisionSelectionAdapter implements RevisionField {

    public Long getRevision() {
        return chooser.getRevision();
    }

    public PegRevision getPegRevision() {
        return chooser.readPegRevision();
    }

    public void setRevision(Long revision) {
        chooser.setRevision(revision);
    }

    public void setPegRevision(PegRevision pegRevision) {
        chooser.setPegRevision(pegRevision);
    }

    /**
     * The visitor is told of each change of the input, beside the input's other listeners.
     */
    public void addListener(@NotNull FieldCopier<RevisionField> visitor) {
        // Every call adds one more listener, and none is removed here.
        pathInput.addListener(new PathInputChangeListener(this, visitor));
    }

    public RevisionSelectionAdapter(@NotNull AbstractRevisionPathChooser chooser, @NotNull InputBase pathInput) {
        this.chooser = chooser;
        this.pathInput = pathInput;
    }

    private final AbstractRevisionPathChooser chooser;
    private final InputBase pathInput;
}
