package talvatra;

import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyleSource;
import com.miratra.app.gui.StyledLabelProvider;

/**
 * Label provider of a tree viewer that paints each node with the icon and styled text its node
 * view factory gives, and the checkbox of the factory's style source when it has one.
 */
final class ProviderEditorAdapter extends StyledLabelProvider {
	private final TreeViewerBase owner;
	private final NodeViewFactory factory;

	ProviderEditorAdapter(@NotNull TreeViewerBase owner, @NotNull NodeViewFactory factory) {
		this.owner = owner;
		this.factory = factory;
		// Only a factory with a style source gets its checkbox hooked to the viewer.
		final StyleSource styleSource = factory.getView();
		if (styleSource != null) {
			hookViewer(owner, styleSource);
		}
	}

	protected ImagePainter getIcon(Object element) {
		final ObservableTreeNode node = (ObservableTreeNode) element;
		// A new toggle, bound to this viewer and node, is made on every call.
		return factory.createEditor(node, new ConfigurableToggle(owner, node));
	}

	protected void collectText(Object element, boolean isSelected, StyleSink sink) {
		final ObservableTreeNode node = (ObservableTreeNode) element;
		// Icon and text both come from the factory, so the cell always matches what it renders.
		factory.renderCell(node, new ConfigurableToggle(owner, node), sink);
	}

	protected boolean isMirrored() {
		return false;
	}

	/**
	 * The link data at the point, relative to the node's cell, or null.
	 */
	public Object valueAt(@NotNull ObservableTreeNode node, @NotNull Point point) {
		return getTextAt(node, point);
	}

	/**
	 * Writes the node's text and styles, as the cell shows them, to the sink.
	 */
	public void edit(@NotNull ObservableTreeNode node, boolean selected, @NotNull StyleSink sink) {
		collectText(node, selected, sink);
	}
}
