/*
 * A single-method callback that receives a repository URL and a revision.
 */
package talvatra;

public interface RevisionListener {
    public abstract void onRevisionChanged(RepositoryUrl url, Long revision);
}
