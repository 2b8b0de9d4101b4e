/*
 * Renders the nodes of the changed-paths tree. Each node gets a state icon on one shared layered
 * image, its name with an optional copy-source suffix, and text naming its change kind. The Object
 * methods cast to ChangeTreeNode and delegate to the typed ones.
 */
package talvatra;

import com.miratra.app.gui.ImageLayer;
import com.miratra.app.gui.LayeredImage;
import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.StyleSink;

/**
 * Renders the nodes of the changed paths tree with their state icons.
 */
final class RevisionTreeProvider implements TreeNodeRenderer {

	private final RepositoryUrlFormatter pathFormatter;
	/**
	 * One image and one layer serve every node. getNode swaps the layer's image and returns the
	 * same painter, so a painter reflects only the most recent call.
	 */
	private final LayeredImage treeNode;
	private final ImageLayer imageHolder;

	public RevisionTreeProvider(RepositoryUrlFormatter pathFormatter) {
		this.pathFormatter = pathFormatter;
		treeNode = LayeredImage.create(IconCache.getStateIcon(ChangeInfo.MODIFIED, false));
		imageHolder = treeNode.addLayer();
	}

	public ImagePainter getNode(ChangeTreeNode node, NodeFlags flags) {
		ChangeInfo item = node.getItem();
		imageHolder.setImage(IconCache.getStateIcon(item, flags.isSelectable()));
		return treeNode;
	}

	public void updateDetail(ChangeTreeNode node, NodeFlags state, StyleSink sink) {
		String name = node.getName();
		// An empty name is shown as a dot, so the cell is never blank.
		sink.append(name.length() > 0 ? name : ".");
		
        RepositoryUrl previousRevision = node.getPreviousRevision();
		if (previousRevision == null) {
			return;
		}
		
		sink.setColor(15);
        
        StringBuilder builder = new StringBuilder();
        builder.append(" (from ");
        // The source URL is left out when it equals the node's anchor URL. For example, sequence
        // 42 then gives " (from 42)" instead of " (from <formatted source> at 42)".
        if (!previousRevision.equals(node.getAnchorUrl())) {
        	builder.append(pathFormatter.format(previousRevision));
        	builder.append(" at ");
        }
        builder.append(node.getSequence());
        builder.append(")");
        sink.append(builder.toString());
	}

	public void updateLabel(ChangeTreeNode entry, StyleSink style) {
		String text;
		ChangeInfo item = entry.getItem();
		// A node without a change kind gets no label text. A kind outside the five handled ones
		// raises AssertionFailure.
		if (item == null) {
			return;
		}
		if (item == ChangeInfo.ADDED) {
			text = StatusDescription.getName(StatusCategory.ADDED);
		} else if (item == ChangeInfo.COPIED) {
			text = StatusDescription.getName(StatusCategory.COPIED);
		} else if (item == ChangeInfo.DELETED) {
			text = StatusDescription.getName(StatusCategory.DELETED);
		} else if (item == ChangeInfo.MODIFIED) {
			text = StatusDescription.getName(StatusCategory.MODIFIED);
		} else if (item == ChangeInfo.REPLACED) {
			text = StatusDescription.getName(StatusCategory.REPLACED);
		} else {
			throw new AssertionFailure();
		}
		style.append(text);
	}

	public void updateNodeCell(Object o, StyleSink style) {
		updateLabel((ChangeTreeNode) o, style);
	}

	public void fillNodeCell(Object o, NodeFlags state, StyleSink sink) {
		updateDetail((ChangeTreeNode) o, state, sink);
	}

	public ImagePainter getNodeStyle(Object o, NodeFlags flags) {
		return getNode((ChangeTreeNode) o, flags);
	}

}
