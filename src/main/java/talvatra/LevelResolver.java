package talvatra;

/**
 * Tells how far the shell integration applies to a path.
 */
public interface LevelResolver {
    /**
     * Answers for one path; callers ask again for each path.
     */
    ApplicabilityLevel levelOf(String path);
}
