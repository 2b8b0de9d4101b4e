/*
 * Completion callback for a range fetch; it only calls onComplete on the owning RevisionRangeTask
 * and ignores the dialog context it receives.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RangeFetchCallback implements ResourceConsumer {
    final RangeFetchRequest request;

    RangeFetchCallback(RangeFetchRequest request) {
        this.request = request;
    }

    public void accept(@NotNull DialogHost context) {
        request.owner.onComplete();
    }
}
