package talvatra;

/**
 * Filter that decides whether a working-copy path is accepted.
 */
public interface WorkingFileMatcher {
    /**
     * Returns true when the path passes the filter.
     */
    boolean accepts(WorkingFile path);
}
