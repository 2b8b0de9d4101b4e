package talvatra;

import org.tmatesoft.svn.core.ISVNCanceller;
import org.tmatesoft.svn.core.SVNCancelException;

/**
 * Adapts an operation handle to SVNKit's canceller, which SVNKit polls during long operations to
 * learn whether to stop.
 */
class PreviewCancelCheck implements ISVNCanceller {
    final OperationHandle checker;
    final PreviewComparer owner;

    PreviewCancelCheck(PreviewComparer owner, OperationHandle checker) {
        this.owner = owner;
        this.checker = checker;
    }

    /**
     * Turns the handle's cancel flag into an exception so long work can stop at its check points.
     */
    public void checkCancelled() throws SVNCancelException {
        if (this.checker.isCancelled()) {
            throw new SVNCancelException();
        }
    }
}
