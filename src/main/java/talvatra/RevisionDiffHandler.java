package talvatra;

/**
 * Shows the difference between two revisions of a revision compare; wide compares their whole
 * content rather than only their blocks.
 */
public interface RevisionDiffHandler {
    /**
     * left and right are untyped, so nothing here checks what kind they are.
     */
    void applyDiff(Object left, Object right, boolean wide);
}
