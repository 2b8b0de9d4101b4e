/*
 * Pairs a snapshot of watch registrations with the changes found for each watched path, and passes
 * each handler the FileChanges for its path. detectAndDispatch feeds events to a detector, asks it
 * for a batch, then dispatches to every registration. dispatchFor delivers only to the given
 * handlers and drops their registrations, so a later dispatchAll skips them.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ChangeBatch {
    private final List watches;
    private final Map changesByPath;

    /**
     * A null batch, which NullChangeDetector always returns, means there is nothing to dispatch.
     */
    public static void detectAndDispatch(@NotNull final ChangeDetector detector, final PathEntry... changes) {
        detector.detectChanges(Arrays.asList(changes));
        final ChangeBatch batch = detector.collectBatch();
        if (batch == null) {
            return;
        }
        batch.dispatchAll();
    }

    public ChangeBatch(final List watches, final Map changesByPath) {
        // Copied so that dispatchFor can remove entries without altering the caller's list, such
        // as the one FileWatcher keeps.
        this.watches = new ArrayList(watches);
        this.changesByPath = changesByPath;
    }

    public void dispatchFor(final Set handlers) {
        final Iterator iterator = this.watches.iterator();
        while (iterator.hasNext()) {
            final WatchRegistration registration = (WatchRegistration)iterator.next();
            if (!handlers.contains(registration.getHandler())) {
                continue;
            }
            // Removed before the null check, so a matching registration is dropped even when its
            // path had no changes.
            iterator.remove();
            final FileChanges changes = (FileChanges)this.changesByPath.get(registration.getPath());
            if (changes == null) {
                continue;
            }
            registration.getHandler().onChanges(changes);
        }
    }

    /**
     * Calls each registration still in the snapshot; paths with no entry in the map get no call.
     */
    public void dispatchAll() {
        for (final WatchRegistration registration : (List<WatchRegistration>)this.watches) {
            final FileChanges changes = (FileChanges)this.changesByPath.get(registration.getPath());
            if (changes == null) {
                continue;
            }
            registration.getHandler().onChanges(changes);
        }
    }
}
