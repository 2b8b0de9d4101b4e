/*
 * SVNKit merger factory that returns a new ConflictAwareMerger on each call, built from the same
 * three collaborators. The byte arrays passed in are ignored.
 */
package talvatra;

import java.io.File;

import com.miratra.app.gui.Named;
import com.miratra.app.gui.SimpleNamed;
import org.tmatesoft.svn.core.wc.ISVNMerger;
import org.tmatesoft.svn.core.wc.ISVNMergerFactory;

final class MergerFactory implements ISVNMergerFactory {
    public static final Named DEFAULT_MERGE_NAME;
    private final PathTreeDirectory wcFactory;
    private final StatusResolver conflictResolver;
    private final File workingDir;

    public MergerFactory(final PathTreeDirectory wcFactory, final StatusResolver conflictResolver, final File workingDir) {
        this.wcFactory = wcFactory;
        this.conflictResolver = conflictResolver;
        this.workingDir = workingDir;
    }

    public ISVNMerger createMerger(final byte[] array, final byte[] array2, final byte[] array3) {
        return new ConflictAwareMerger(this.wcFactory, this.conflictResolver, this.workingDir);
    }

    static {
        // Shared display name; nothing in this class reads it.
        DEFAULT_MERGE_NAME = new SimpleNamed("Default Merge");
    }
}
