/*
 * Turns an anchor URL, cache, session opener, message and dialog context into a RevisionSpec, and
 * may fail with SVNException.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public interface RevisionResolver{
    RevisionSpec resolve(RepositoryUrl anchorRevision, RepositoryCache anchorResolver, RepositoryOpener sessionProvider, String message, DialogHost resolverContext) throws SVNException;
}
