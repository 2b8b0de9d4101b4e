package talvatra;

/**
 * One side of a compared pair of revisions: it knows the revision it is compared with, and its
 * kind.
 */
public interface ComparedRevision {
    /**
     * The revision on the other side of the same pair.
     */
    ComparedRevision getCounterpart();

    /**
     * Returned untyped, so callers compare or cast it themselves.
     */
    Object getKind();
}
