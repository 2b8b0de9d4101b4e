/*
 * An immutable row under a history node, pairing a layout location with a revision id and an
 * optional dead revision. The dead revision decides the display suffix, completeness and the value
 * getRevision returns.
 */
package talvatra;

final class RevisionRowImpl implements BranchRef {

    private final LayoutLocation info;
    private final Long deadRevision;

    private final PathRevision revision;

    public RevisionRowImpl(final LayoutLocation info, final PathRevision revision, final Long deadRevision) {
        this.info = info;
        this.deadRevision = deadRevision;
        this.revision = revision;
    }

    public String getDisplayName() {
        // For example, a location named trunk at revision 42 shows as trunk (42), DEAD when a dead
        // revision is set, and as trunk (42) otherwise.
        final String name = this.info.getName() + " (" + this.revision.getRevision() + ")" + (this.deadRevision != null ? ", DEAD" : "");
        if(name == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return name;
    }

    public String getName() {
        return this.getDisplayName();
    }

    public boolean isAbsent() {
        return false;
    }

    public boolean isMerged() {
        return false;
    }

    public boolean isComplete() {
        return this.deadRevision != null;
    }

    public boolean isTag() {
        return this.info.getKind() == LayoutKind.TAG;
    }

    public Long getRevision() {
        return this.deadRevision;
    }

    public LayoutLocation getPathInfo() {
        return this.info;
    }

    public PathRevision getRevisionId() {
        return this.revision;
    }
}
