/*
 * Writes a merge node's merge-info name into a styled sink as a line tied to the node's anchor
 * URL.
 */
package talvatra;

import com.miratra.app.gui.ContentProducer;
import com.miratra.app.gui.StyleSink;

class BranchNameRequest implements ContentProducer {
	final MergeNode node;
	final RevisionGraphWindow owner;

	BranchNameRequest(RevisionGraphWindow owner, MergeNode node) {
		this.owner = owner;
		this.node = node;
	}

	public void writeTo(StyleSink sink) {
		if (sink == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		String s = node.getMergeInfo().getName();
		// The ForwardingCallback passes the text and link pairs that writeLine produces on to the
		// given sink.
		owner.repositoryView.writeLine(node.getAnchorUrl(), s, true, new ForwardingCallback(this, sink));
	}
}
