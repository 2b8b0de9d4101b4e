/*
 * Detector that ignores all events and never yields a batch.
 */
package talvatra;

import java.util.Collection;

final class NullChangeDetector implements ChangeDetector {

    public void detectChanges(final Collection events) {
    }

    public ChangeBatch collectBatch() {
        return null;
    }
}
