/*
 * Finds where a repository node, given as a URL with an optional pinned revision, was located at
 * an earlier revision. It asks the repository for the node's location history.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNEncodingUtil;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.io.SVNLocationEntry;
import org.tmatesoft.svn.core.io.SVNRepository;

public class LocationResolver {
    public static @Nullable RepositoryUrl locateUrlAtRevision(UrlRevision urlRevision, long revision, RepositoryOpener opener) throws SVNException {
        Long fixedRevision = urlRevision.getRevision();
        // The requested revision must not be later than the pinned revision. With no pinned
        // revision, any value passes.
        Diagnostics.check(fixedRevision == null || revision <= fixedRevision);
        // Asking for the pinned revision itself needs no repository access.
        if (fixedRevision != null && revision == fixedRevision.longValue())
            return urlRevision.getUrl();

        SVNRepository repository = opener.openRepository(urlRevision.getUrl(), false);

        // Without a pinned revision, the history is traced back from the latest revision.
        long startRevision = fixedRevision != null
                ? fixedRevision : repository.getLatestRevision();
        // Only one revision is asked for, so at most one entry comes back. No entry means the node
        // had no location there, and null is returned.
        Collection locations = repository.getLocations("", new ArrayList(), startRevision, new long[]{revision});
        Diagnostics.check(locations.size() <= 1);
        if (locations.isEmpty())
            return null;
        SVNLocationEntry entry = (SVNLocationEntry)locations.iterator().next();
        // The entry's path is relative to the repository root and not encoded. It is URI-encoded
        // and appended to the root before parsing.
        return RepositoryUrl.fromUrl(SVNURL.parseURIEncoded(
                SVNPathUtil.append(repository.getRepositoryRoot(false).toString(), SVNEncodingUtil.uriEncode(entry.getPath()))));
    }
}
