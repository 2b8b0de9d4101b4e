package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.miratra.svn.status.StatusOptions;
import com.miratra.svn.status.StatusScanner;
import org.tmatesoft.svn.core.SVNException;

/**
 * Holds one StatusScanner per working copy root, for the lifetime of this instance.
 */
class StatusScannerCache {

    /**
     * The mapping implementation used for mapping paths to their working copy
     * roots.
     */
    private final RootCache pathMapper;

    /**
     * All the cached statuses.
     */
    private final Map statusCache;

    /**
     * The current context.
     */
    private final CancelToken context;

    /**
     * Creates a new <code>StatusScannerCache</code> instance.
     *
     * @param context The context to operate on.
     */
    public StatusScannerCache(final CancelToken context) {
        this.context = context;
        this.pathMapper = new RootCache(context);
        this.statusCache = new HashMap();
    }

    /**
     * Retrieves the ancestor of the path which is its working copy root.
     *
     * @param path The path to get the ancestor for.
     * @return The working copy root of the given path, or null if there is none.
     */
    public RepositoryLocation findCommonAncestor(final RepositoryLocation path) {
        // A null root means the path lies in no working copy.
        final File root = this.pathMapper.findRoot(path.toFile());

        // No working copy root means no ancestor.
        if (root == null) {
            return null;
        }

        // The loop stops at the root, or with null if getParent runs out before reaching it.
        // Comparison goes through toFile because the root is a File.
        RepositoryLocation ancestor = path;

        // walk up to the working copy root
        while (ancestor != null && !root.equals(ancestor.toFile())) {
            ancestor = ancestor.getParent(false);
        }

        return ancestor;
    }

    /**
     * Returns the status instance for the given path.
     *
     * @param path The path to get the status instance for.
     * @return The corresponding status instance.
     */
    public StatusScanner getStatusFor(final RepositoryLocation path) throws SVNException {
        // All paths of one working copy share a scanner, because the key is the root, not the
        // path.
        final File root = this.pathMapper.findRoot(path.toFile());

        // When no root is found, null itself becomes the key, which HashMap allows.
        StatusScanner status = (StatusScanner)this.statusCache.get(root);

        // Each root is scanned once at infinite depth. Later lookups reuse that scan, so working
        // copy changes made after the first call are not seen.
        if (status == null) {
            final StatusOptions options = StatusOptions.create(this.context);
            status = StatusScanner.create(root, PathDepthSet.of(RepoPath.ROOT, Depth.INFINITY), options, this.context);

            this.statusCache.put(root, status);
        }

        return status;
    }
}
