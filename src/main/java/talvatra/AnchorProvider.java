/*
 * Log source that can also report the repository URL used as its anchor.
 */
package talvatra;

public interface AnchorProvider extends LogSource {
    RepositoryUrl getAnchorUrl();
}
