package talvatra;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyleSource;

/**
 * Column that shows nothing; stands in for the columns of a tree that has none.
 */
final class NoOpNodeHandler implements EditableNodeProvider {
	/**
	 * Returns null for both editor and view; callers must accept null.
	 */
	public ImagePainter createEditor(@NotNull ObservableTreeNode node, NodeFlags flags) {
		return null;
	}

	public void renderCell(@NotNull ObservableTreeNode node, NodeFlags flags, @NotNull StyleSink sink) {
	}

	public StyleSource getView() {
		return null;
	}

	public void decorateNode(@NotNull ObservableTreeNode node, @NotNull StyleSink sink) {
	}

	/**
	 * Never editable, in line with the null editor.
	 */
	public boolean canEdit() {
		return false;
	}
}
