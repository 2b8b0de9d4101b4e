package talvatra;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyledTextBuilder;

/**
 * Label provider of a tree of ObservableTreeNode: the icon comes from createImage and the text is what
 * renderText appends, without its styles.
 */
public abstract class AbstractImageProvider extends LabelProvider {
	protected abstract Image createImage(ObservableTreeNode node, NodeFlags state);

	public abstract void renderText(ObservableTreeNode node, NodeFlags state, StyleSink text);

	public Image getImage(Object element) {
		// Elements must be ObservableTreeNode instances; anything else fails this cast.
		final ObservableTreeNode node = (ObservableTreeNode) element;
		// A new State is made on each call, so expandability reflects the node's children at that
		// moment.
		return createImage(node, new State(node));
	}

	public String getText(Object element) {
		final ObservableTreeNode node = (ObservableTreeNode) element;
		final StyledTextBuilder text = new StyledTextBuilder();
		renderText(node, new State(node), text);
		// Only plain text is returned; any styles renderText adds are dropped.
		return text.getText();
	}

	private static final class State implements NodeFlags {
		private final ObservableTreeNode node;

		State(ObservableTreeNode node) {
			this.node = node;
		}

		public boolean isExpandable() {
			return node.hasChildren();
		}

		public boolean isSelectable() {
			// Every node reports itself as selectable.
			return true;
		}
	}
}
