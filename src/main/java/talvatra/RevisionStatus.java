package talvatra;

/**
 * Immutable progress state for one location. revision may be null.
 */
public class RevisionStatus {
    private final Long revision;
    private final boolean updating;

    public RevisionStatus(Long revision, boolean updating) {
        this.revision = revision;
        this.updating = updating;
    }

    public Long getRevision() {
        return revision;
    }

    public boolean isUpdating() {
        return updating;
    }
}
