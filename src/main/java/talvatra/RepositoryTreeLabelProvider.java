/*
 * Renders repository tree nodes. Each node gets an icon chosen from its type and state, a name
 * followed by a revision suffix, and a second text giving its URL or external location.
 * getNodeStyle reuses one layered image with one layer, changing and returning the same object on
 * each call, so each result must be used before the next call. Unscanned placeholders get no icon
 * and use their label as the name.
 */
package talvatra;

import com.miratra.app.gui.ImageLayer;
import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.LayeredImage;
import com.miratra.app.gui.StyleSink;

import org.tmatesoft.svn.core.SVNException;

final class RepositoryTreeLabelProvider
  implements TreeNodeRenderer<PathNode>
{
  /**
   * Built over the default type's image with all flags false; the added layer holds the image for
   * each node.
   */
  private final LayeredImage defaultIcon = LayeredImage.create(NodeIconType.defaultType.getImage(false, false, false));
  private final ImageLayer iconCell = this.defaultIcon.addLayer();

  public RepositoryTreeLabelProvider()
  {
  }

  public ImagePainter getNodeStyle(PathNode node, NodeFlags flags)
  {
    if ((node instanceof UnscannedItem)) {
      return null;
    }

    // A node marked selected, which the loading tasks set while children load, shows the
    // refreshing image at offset (1, 1).
    if (node.isSelected()) {
      this.iconCell.setImage(UiImages.getRefreshingIcon());
      this.iconCell.setOffset(1, 1);
      return this.defaultIcon;
    }
    // The offset must be reset here, because the shared layer keeps the shift left by an earlier
    // loading node.
    this.iconCell.setOffset(0, 0);

    PathKind kind = node.getKind();
    boolean sorted = node.isSorted();
    boolean root = kind == PathKind.ROOT;
    boolean selectable = flags.isSelectable();
    // A root node with a label uses the error images. Otherwise the node kind picks the image set,
    // falling back to the default set.
    if ((node instanceof RootPathNode)) {
      RootPathNode rootNode = (RootPathNode)node;
      if (rootNode.getLabel() != null)
        this.iconCell.setImage(NodeIconType.errorType.getImage(selectable, sorted, root));
      else
        this.iconCell.setImage(NodeIconType.defaultType.getImage(selectable, sorted, root));
    }
    else if (kind == PathKind.BRANCH)
      this.iconCell.setImage(NodeIconType.branchType.getImage(selectable, sorted, root));
    else if (kind == PathKind.TAG)
      this.iconCell.setImage(NodeIconType.tagType.getImage(selectable, sorted, root));
    else if (kind == PathKind.TRUNK)
      this.iconCell.setImage(NodeIconType.trunkType.getImage(selectable, sorted, root));
    else if (kind == PathKind.INTERMEDIATE)
      this.iconCell.setImage(NodeIconType.intermediateType.getImage(selectable, sorted, root));
    else {
      this.iconCell.setImage(NodeIconType.defaultType.getImage(selectable, sorted, root));
    }

    return this.defaultIcon;
  }

  public void fillNodeCell(PathNode node, NodeFlags flags, StyleSink sink)
  {
    // The name is appended before the colour is set, and the suffix after it.
    sink.append(getNodeName(node));
    sink.setColor(15);
    sink.append(getRevisionSuffix(node));
  }

  public void updateNodeCell(PathNode node, StyleSink sink)
  {
    // External nodes show their location URL, or "<Unknown>" if it can't be built; the failure is
    // then logged at debug level. All other nodes show their decoded URL.
    if ((node instanceof BranchPathNode)) {
      EntryLocation location = ((BranchPathNode)node).getLocation();
      if (location != null) {
        sink.append("External: ");
        try {
          sink.append(location.getUrlString());
        } catch (SVNException e) {
          CommandFactory.log.debug(e.getMessage(), e);
          sink.append("<Unknown>");
        }
      } else {
        sink.append("External parent");
      }
    } else {
      sink.append("URL: ");
      sink.append(node.getUrl().getDecodedUrl());
    }
  }

  private String getNodeName(PathNode node)
  {
    if ((node instanceof UnscannedItem)) {
      return ((UnscannedItem)node).getLabel();
    }
    if ((node instanceof RootPathNode)) {
      return ((RootPathNode)node).getRepositoryRoot().getDecodedUrl();
    }
    return node.getName();
  }

  /**
   * For example, an external at revision 42 gives " (external: 42)", and one with no revision
   * gives " (external: HEAD)". A root prefers its head revision, then a revision above zero, and
   * otherwise gives nothing. Any other node gives its revision, such as " (17)".
   */
  private String getRevisionSuffix(PathNode node) {
    if ((node instanceof UnscannedItem)) {
      return null;
    }
    if ((node instanceof BranchPathNode)) {
      EntryLocation location = ((BranchPathNode)node).getLocation();
      if (location == null) {
        return "";
      }

      Long revision = location.getEntry().getRevision();
      return " (external: " + (revision != null ? String.valueOf(revision) : "HEAD") + ")";
    }if ((node instanceof RootPathNode)) {
      RootPathNode rootNode = (RootPathNode)node;
      if (rootNode.getHeadRevision() != null)
        return " (" + String.valueOf(rootNode.getHeadRevision()) + ")";
      if (rootNode.getRevision() > 0L) {
        return " (" + String.valueOf(rootNode.getRevision()) + ")";
      }
      return "";
    }
    return " (" + node.getRevision() + ")";
  }
}
