/*
 * Reports a match for any entry the status provider knows, without styling the sink. In
 * LogCellRenderer's filter chain, a match therefore ends the search and leaves the current color
 * in place.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;
import org.jetbrains.annotations.NotNull;

final class NodeMatcher implements EntryNodeFilter {
    final StatusProvider context;

    NodeMatcher(StatusProvider t) {
        this.context = t;
    }

    @Override // talvatra.EntryNodeFilter
    public boolean accept(@NotNull StyleSink sink, @NotNull EntryNode node) {
        if (sink == null) {
            throw new IllegalArgumentException("sink");
        }
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        return this.context.isKnown(node);
    }
}
