/*
 * Takes events in detectChanges, then yields a batch to dispatch, or null.
 */
package talvatra;

import java.util.Collection;

public interface ChangeDetector {
    public static final ChangeDetector NONE = new NullChangeDetector();

    void detectChanges(final Collection p0);

    ChangeBatch collectBatch();
}
