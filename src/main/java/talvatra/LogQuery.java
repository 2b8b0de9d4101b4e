package talvatra;

import java.util.List;

/**
 * Fetches the log from a peg revision down to a resolved revision into the given nodes.
 */
public interface LogQuery {
    /**
     * The nodes list is raw, so callers cast the elements they read back from it.
     */
    void fetch(long pegRevision, RevisionResolver endRevision, ProgressLog progress, ApplyOptions options, DialogHost host, List nodes);
}
