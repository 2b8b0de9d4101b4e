package talvatra;

/**
 * How a revision block of one side differs from its counterpart on the other side.
 */
public enum RevisionKind {
    UNCHANGED,
    ADDED,
    REMOVED,
    MODIFIED;

    /**
     * The four predicates are mutually exclusive; each is true for exactly one constant.
     */
    public boolean isUnchanged() {
        return this == UNCHANGED;
    }

    public boolean isAdded() {
        return this == ADDED;
    }

    public boolean isRemoved() {
        return this == REMOVED;
    }

    public boolean isModified() {
        return this == MODIFIED;
    }
}
