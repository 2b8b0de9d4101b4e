package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Listens on {@link SVNEvent} while SVN is working.
 * Similar to {@link org.tmatesoft.svn.core.wc.ISVNEventHandler} but has less methods to implement.
 */
public interface SvnEventProgressListener {

    /**
     * Called for each event with the progress reached so far.
     */
    void onProgress(@NotNull SVNEvent event, double progress);

    /**
     * Called once the operation has finished.
     */
    void onComplete() throws SVNCancelException;
}
