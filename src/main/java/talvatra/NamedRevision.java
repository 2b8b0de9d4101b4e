package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A named node of the branch and tag tree, at a fixed URL and revision. The changeset is the
 * revision that removed it, or null while it exists.
 */
abstract class NamedRevision {

    private final FixedUrlRevision revision;
    private final String name;
    /**
     * Null while the node exists, and set to the removing revision once that is known; unlike
     * revision and name, it can change.
     */
    private Long changeset;

    protected NamedRevision(@NotNull final FixedUrlRevision revision, final String name) {
        this.revision = revision;
        this.name = name;
    }

    @NotNull
    public final FixedUrlRevision getRevision() {
        return revision;
    }

    public final String getName() {
        return name;
    }

    public final Long getChangeset() {
        return changeset;
    }

    public final void setChangeset(final Long changeset) {
        this.changeset = changeset;
    }
}
