package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyledLabelProvider;

/**
 * Paints the rows of a node tree: a node the filter accepts as one cell of the view factory, any
 * other node as the cells of the columns, separated by tabs.
 */
final class NodeLabelProvider extends StyledLabelProvider {
	private final NodeTreeView view;
	private final List nodes;
	private final NodeViewFactory viewFactory;
	private final Filter decider;

	NodeLabelProvider(@NotNull NodeTreeView view, @NotNull List nodes, @NotNull NodeViewFactory viewFactory, @NotNull Filter decider, @NotNull NodeStateManager stateManager) {
		this.view = view;
		this.nodes = nodes;
		this.viewFactory = viewFactory;
		this.decider = decider;
		// Hands itself to the state manager, which needs it to measure rows and find links.
		stateManager.setLabelProvider(this);
	}

	@NotNull
	public List getNodes() {
		return nodes;
	}

	/**
	 * The icon always comes from the view factory, even for nodes that the columns paint.
	 */
	protected ImagePainter getIcon(Object element) {
		final ObservableTreeNode node = (ObservableTreeNode) element;
		return viewFactory.createEditor(node, new ConfigurableToggle(view, node));
	}

	protected void collectText(Object element, boolean isSelected, StyleSink sink) {
		final ObservableTreeNode node = (ObservableTreeNode) element;
		if (decider.matches(node)) {
			viewFactory.renderCell(node, new ConfigurableToggle(view, node), sink);
			return;
		}
		boolean first = true;
		// first turns false after each column, so tabs fall only between cells; three columns give
		// two tabs.
		for (Iterator iterator = nodes.iterator(); iterator.hasNext(); first = false) {
			if (!first) {
				sink.append("\t");
			}
			((EditableNodeProvider) iterator.next()).renderCell(node, new ConfigurableToggle(view, node), sink);
		}
	}

	protected boolean isMirrored() {
		return false;
	}
}
