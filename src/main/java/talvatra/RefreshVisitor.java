/*
 * Scan callback that RefreshThread.refresh hands to the directory scanner. Each status it receives
 * increments a one-element counter that refresh() later logs, gives the owner a chance to
 * throttle, and is written to the owner's status store under the scan's revision. Files reported
 * through onFile are added to the list that refresh() later marks as obstructed and invalidates.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

class RefreshVisitor implements StatusListener {

    final int[] counter;
    final Revision revision;
    final List collected; // of File
    final RefreshThread owner;

    RefreshVisitor(RefreshThread owner, int[] counter, Revision revision, List collected) {
        this.owner = owner;
        this.counter = counter;
        this.revision = revision;
        this.collected = collected;
    }

    public void onStatus(WorkingCopyStatus status) {
        counter[0]++;

        owner.throttle();

        try {
            owner.statusCache.update(revision, Collections.singletonList(status));
        } catch (IOException e) {
            // onStatus cannot declare IOException, so the exception is wrapped and thrown
            // unchecked; passing RuntimeException as the type argument makes the compiler accept
            // the throw.
            throw RefreshVisitor.<RuntimeException>rethrow(new SvnWrapperException(e));
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public void onFile(File file) {
        collected.add(file);
    }

}
