/*
 * Renders an entry cell by coloring it from its status and then streaming the entry's repository
 * path and name through a replaceable log-line writer into the style sink. The writer starts as a
 * PlainLogWriter and can be swapped with setLoader. Cell output goes through renderCell, since
 * renderText throws for every node.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;
import org.jetbrains.annotations.NotNull;

public final class LazyLoadingRenderer extends AbstractTransactionRenderer {
    private LogLineSink loader;

    public LazyLoadingRenderer(@NotNull StatusProvider context) {
        super(context);
        this.loader = new PlainLogWriter();
        if (context == null) {
            throw new IllegalArgumentException("context");
        }
    }

    @Override // talvatra.AbstractTransactionRenderer
    @NotNull
    protected String renderText(@NotNull EntryNode node) {
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        throw new UnsupportedOperationException();
    }

    @Override // talvatra.AbstractTransactionRenderer
    public void renderCell(@NotNull ValueTreeNode node, @NotNull NodeFlags flags, @NotNull StyleSink sink) {
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        if (flags == null) {
            throw new IllegalArgumentException("flags");
        }
        if (sink == null) {
            throw new IllegalArgumentException("sink");
        }
        EntryNode entry = (EntryNode) node.requireValue();
        // UNKNOWN status wins with color 9. Only otherwise does an entry the provider does not
        // know get the base class's NON_ACTIVE_COLOR; a known entry without UNKNOWN status keeps
        // the default color.
        if (this.statusProvider.getStatus(entry) == FileStatus.UNKNOWN) {
            sink.setColor(9);
        } else if (!this.statusProvider.isKnown(entry)) {
            sink.setColor(NON_ACTIVE_COLOR);
        }
        // ProgressSink turns the writer's plain text into appends and its key/value pairs into
        // links on the same sink.
        this.loader.writeLine(entry.getRepoPath(), entry.getNodeName(), false, new ProgressSink(sink));
    }

    public void setLoader(LogLineSink loader) {
        this.loader = loader;
    }
}
