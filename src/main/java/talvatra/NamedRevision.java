package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A named node of the branch and tag tree, at a fixed URL and revision.
 */
abstract class NamedRevision {

    private final FixedUrlRevision revision;
    private final String name;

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
}
