package talvatra;

/**
 * Turns the given context into a concrete revision specification.
 */
public interface RevisionResolver{
    RevisionSpec resolve(RepositoryUrl anchorRevision, RepositoryCache anchorResolver, RepositoryOpener sessionProvider, String message, DialogHost resolverContext);
}
