/*
 * Holds, in final fields, the two fixed-URL revisions to compare, keeping the order given to the
 * constructor.
 */
package talvatra;

public class RevisionPair {
    private final FixedUrlRevision first;
    private final FixedUrlRevision second;

    public RevisionPair(final FixedUrlRevision firstRevision, final FixedUrlRevision secondRevision) {
        this.first = firstRevision;
        this.second = secondRevision;
    }

    public FixedUrlRevision getFirst() {
        return first;
    }

    public FixedUrlRevision getSecond() {
        return second;
    }
}
