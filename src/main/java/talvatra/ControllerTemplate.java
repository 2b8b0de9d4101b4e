package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * How a repository controller opens its node: the working copy revision it is shown against, or
 * none.
 */
public final class ControllerTemplate {
    /**
     * Null means the node opens without a working copy revision to compare against.
     */
    private final Long localRevision;

    public ControllerTemplate(@Nullable Long localRevision) {
        this.localRevision = localRevision;
    }

    @Nullable
    public Long getLocalRevision() {
        return localRevision;
    }
}
