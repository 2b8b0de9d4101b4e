/*
 * The contract a tree view uses to build a node's editor painter, render a node's cell into a
 * style sink, decorate a node and supply its style source.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyleSource;

public interface NodeViewFactory {
	ImagePainter createEditor(@NotNull ObservableTreeNode node, NodeFlags flags);

	void renderCell(
			@NotNull ObservableTreeNode node,
			NodeFlags flags,
			@NotNull StyleSink sink);

	StyleSource getView();

	void decorateNode(@NotNull ObservableTreeNode node, @NotNull StyleSink sink);
}
