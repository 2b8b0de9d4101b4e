/*
 * Colors an entry with color 15 and reports a match when the status provider does not know it.
 * Known entries leave the sink unchanged and return false, so the caller keeps searching.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;
import org.jetbrains.annotations.NotNull;

final class MissingNodeMarker implements EntryNodeFilter {
    final StatusProvider context;

    MissingNodeMarker(StatusProvider context) {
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
        if (!this.context.isKnown(node)) {
            sink.setColor(15);
            return true;
        }
        return false;
    }
}
