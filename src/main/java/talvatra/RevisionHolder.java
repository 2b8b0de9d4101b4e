/*
 * Pairs a fixed BranchNode query with a revision number that starts at -1 and is read and written
 * under the object's lock.
 */
package talvatra;

public final class RevisionHolder {

    private final BranchNode query;
    private long revision = -1;

    public RevisionHolder(final RepositoryUrl revision, final String repositoryType) {
        // The query wraps the given URL at revision 0; it is built once and never replaced.
        query = new BranchNode(new FixedUrlRevision(revision, 0), repositoryType, true);
    }

    public synchronized void setRevision(final long revision) {
        this.revision = revision;
    }

    public synchronized long getRevision() {
        return revision;
    }

    public BranchNode getQuery() {
        return query;
    }
}
