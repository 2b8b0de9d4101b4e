/*
 * Resolver that ignores all of its arguments and returns the revision number given at
 * construction, wrapped once as a RevisionSpec.
 */
package talvatra;

public final class FixedRevisionResolver implements RevisionResolver {
    private final RevisionSpec revision;

    public FixedRevisionResolver(long revision) {
        this.revision = RevisionSpec.fromNumber(revision);
    }

    public RevisionSpec resolve(RepositoryUrl anchorRevision, RepositoryCache anchorResolver, RepositoryOpener sessionProvider, String message, DialogHost resolverContext) {
        return revision;
    }
}
