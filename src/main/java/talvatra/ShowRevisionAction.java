/*
 * Writes a node's details into a styled sink through the owning window's model; the node must be a
 * GraphNode or the cast fails.
 */
package talvatra;

import com.miratra.app.gui.ContentProducer;
import com.miratra.app.gui.StyleSink;

class ShowRevisionAction implements ContentProducer {
	final MergeNode node;
	final RevisionGraphWindow owner;

	ShowRevisionAction(RevisionGraphWindow owner, MergeNode node) {
		this.owner = owner;
		this.node = node;
	}

	public void writeTo(StyleSink sink) {
		if (sink == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		owner.model.writeDetails((GraphNode) node, sink);
	}
}
