package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The repository node a repository controller opens.
 */
public final class ControllerModel {
    /**
     * Never null: the constructor takes a non-null node and the field is final.
     */
    private final UrlRevision node;

    public ControllerModel(@NotNull UrlRevision node) {
        this.node = node;
    }

    @NotNull
    public UrlRevision getNode() {
        return node;
    }
}
