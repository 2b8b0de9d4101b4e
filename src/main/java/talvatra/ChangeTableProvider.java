/*
 * Renders comparison tree cells: each node's ChangeType picks a status icon, and the root's label
 * is its formatted right-hand URL. The Object overloads exist for the TreeNodeRenderer contract
 * and cast to CompareDirectoryNode. They forward to the typed methods, so any other node type
 * fails with a ClassCastException.
 */
package talvatra;

import com.miratra.app.gui.ImageLayer;
import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.LayeredImage;
import com.miratra.app.gui.StyleSink;

final class ChangeTableProvider implements TreeNodeRenderer {
  private final RepositoryUrlFormatter nameFormatter;
  /**
   * A single layered image based on the default node icon, reused for every node.
   */
  private final LayeredImage treeModel;
  /**
   * The layer on top of the base image; getNodeStyle swaps its image per node.
   */
  private final ImageLayer treeAdapter;

  public ChangeTableProvider(RepositoryUrlFormatter nameFormatter) {
    this.nameFormatter = nameFormatter;
    this.treeModel = LayeredImage.create(NodeIconType.defaultType.getImage(false, false, false));
    this.treeAdapter = treeModel.addLayer();
  }

  /**
   * The same treeModel is returned every call with only its top layer changed, so the painter
   * reflects the most recent node passed in.
   */
  public ImagePainter getNodeStyle(CompareDirectoryNode node, NodeFlags flags) {
    final ChangeType changeType = ((ChangeNode)node.getNode()).getChangeType();

    final StatusIcon icon;
    if (changeType == ChangeType.ADDED) {
      icon = StatusIcon.added;
    } else if (changeType == ChangeType.REMOVED) {
      icon = StatusIcon.removed;
    } else if (changeType == ChangeType.MODIFIED || changeType == ChangeType.MODIFIED_PROPS || changeType == ChangeType.UNCHANGED_PROPS) {
      icon = StatusIcon.modified;
    } else {
      // COPIED, REPLACED and UNCOMMITTABLE fall through to this check, since ChangeType.of never
      // produces them.
      Diagnostics.check(changeType == ChangeType.UNCHANGED);
      icon = StatusIcon.normal;
    }

    // The icon variant depends on whether the node is selectable.
    treeAdapter.setImage(icon.getIcon(flags.isSelectable()));

    return treeModel;
  }

  public void updateNodeCell(CompareDirectoryNode node, StyleSink styleSink) {
      // DO NOTHING
  }

  public void fillNodeCell(CompareDirectoryNode node, NodeFlags flags, StyleSink styleSink) {
    // The root shows the formatted right-hand URL; the others show their label.
    styleSink.append(node.getPath().isRoot()
        ? nameFormatter.format(((ChangeNode)node.getNode()).getRightLocation().getUrl()) : node.getLabel());
  }

  public void updateNodeCell(Object node, StyleSink styleSink) {
    updateNodeCell((CompareDirectoryNode)node, styleSink);
  }

  public void fillNodeCell(Object node, NodeFlags flags, StyleSink styleSink) {
    fillNodeCell((CompareDirectoryNode)node, flags, styleSink);
  }

  public ImagePainter getNodeStyle(Object node, NodeFlags flags) {
    return getNodeStyle((CompareDirectoryNode)node, flags);
  }
}
