package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyleSource;

/**
 * Builds editors and styled cell text for tree nodes.
 */
public interface NodeViewFactory {
	ImagePainter createEditor(@NotNull TreeNode2 node, NodeFlags flags);

	void renderCell(
			@NotNull TreeNode2 node,
			NodeFlags flags,
			@NotNull StyleSink sink);

	StyleSource getView();

	void decorateNode(@NotNull TreeNode2 node, @NotNull StyleSink sink);
}
