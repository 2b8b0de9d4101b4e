package talvatra;

/**
 * Filter that decides whether a working-copy path is accepted.
 */
public interface PathMatcher2 {
    boolean accepts(WorkingFile path);
}
