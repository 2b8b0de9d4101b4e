/*
 * Describes one reported change to a path. Its kind, outcome, URL, previous URL and previous
 * revision are fixed at construction, while the revision can be set afterwards through
 * setRevision.
 */
package talvatra;

public final class ChangeEvent {
    private final EventKind kind;
    private final EventOutcome outcome;
    private final ChangePath path;
    private final RepositoryUrl url;
    private final Long previousRevision;
    private final RepositoryUrl previousUrl;
    /**
     * Only mutable field; its getter and setter synchronize on the event, so a revision set on one
     * thread is seen by readers on another.
     */
    private Long revision;

    public ChangeEvent(EventKind eventKind, EventOutcome outcome, ChangePath path, RepositoryUrl url, Long previousRevision, RepositoryUrl previousUrl) {
        if (path == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // A previous revision, when present, must be zero or more; the same rule holds in
        // setRevision.
        Diagnostics.check(previousRevision == null || previousRevision.longValue() >= 0);
        this.kind = eventKind;
        this.outcome = outcome;
        this.path = path;
        this.url = url;
        this.previousRevision = previousRevision;
        this.previousUrl = previousUrl;
    }

    public EventKind getKind() {
        return this.kind;
    }

    public EventOutcome getOutcome() {
        return this.outcome;
    }

    public ChangePath getPath() {
        return this.path;
    }

    public RepositoryUrl getUrl() {
        return this.url;
    }

    public RepositoryUrl getPreviousUrl() {
        return this.previousUrl;
    }

    public Long getPreviousRevision() {
        return this.previousRevision;
    }

    public synchronized Long getRevision() {
        return this.revision;
    }

    synchronized void setRevision(Long revision) {
        Diagnostics.check(revision == null || revision.longValue() >= 0);
        this.revision = revision;
    }
}
