/*
 * Colors an entry with color 9 and reports a match when the shared status provider gives it
 * UNKNOWN status. Any other status leaves the sink untouched and returns false, so the caller goes
 * on to further entries or filters.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;
import org.jetbrains.annotations.NotNull;

final class AddedNodeMarker implements EntryNodeFilter {
    final StatusProvider context;

    AddedNodeMarker(StatusProvider context) {
        this.context = context;
    }

    @Override // talvatra.EntryNodeFilter
    public boolean accept(@NotNull StyleSink sink, @NotNull EntryNode node) {
        if (sink == null) {
            throw new IllegalArgumentException("paramStyleSink");
        }
        if (node == null) {
            throw new IllegalArgumentException("paramEntryNode");
        }
        if (this.context.getStatus(node) == FileStatus.UNKNOWN) {
            sink.setColor(9);
            return true;
        }
        return false;
    }
}
