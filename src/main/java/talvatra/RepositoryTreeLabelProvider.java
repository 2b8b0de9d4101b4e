package talvatra;

import com.miratra.app.gui.ImageLayer;
import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.LayeredImage;
import com.miratra.app.gui.StyleSink;

import org.tmatesoft.svn.core.SVNException;

/**
 * Renders icons, labels and location text for repository tree nodes.
 */
final class RepositoryTreeLabelProvider
  implements TreeNodeRenderer<PathNode>
{
  /**
   * A single shared layered image whose top layer is swapped for each node, so a returned painter
   * is only valid until the next call.
   */
  private final LayeredImage defaultIcon = LayeredImage.create(NodeIconType.defaultType.getImage(false, false, false));
  private final ImageLayer iconCell = this.defaultIcon.addLayer();

  public RepositoryTreeLabelProvider()
  {
  }

  public ImagePainter getNodeStyle(PathNode paramPathNode, NodeFlags paramNodeFlags)
  {
    // Unscanned placeholders get no icon.
    if ((paramPathNode instanceof UnscannedItem)) {
      return null;
    }

    if (paramPathNode.isSelected()) {
      // A selected node shows the refreshing icon, offset by one pixel. The offset is reset for
      // all other nodes.
      this.iconCell.setImage(UiImages.getRefreshingIcon());
      this.iconCell.setOffset(1, 1);
      return this.defaultIcon;
    }
    this.iconCell.setOffset(0, 0);

    PathKind localPathKind = paramPathNode.getKind();
    boolean bool1 = paramPathNode.isSorted();
    boolean bool2 = localPathKind == PathKind.ROOT;
    boolean bool3 = paramNodeFlags.isSelectable();
    // A root node carrying a label gets the error icon; that label is treated as its error.
    if ((paramPathNode instanceof RootPathNode)) {
      RootPathNode localRootPathNode = (RootPathNode)paramPathNode;
      if (localRootPathNode.getLabel() != null)
        this.iconCell.setImage(NodeIconType.errorType.getImage(bool3, bool1, bool2));
      else
        this.iconCell.setImage(NodeIconType.defaultType.getImage(bool3, bool1, bool2));
    }
    else if (localPathKind == PathKind.BRANCH)
      this.iconCell.setImage(NodeIconType.branchType.getImage(bool3, bool1, bool2));
    else if (localPathKind == PathKind.TAG)
      this.iconCell.setImage(NodeIconType.tagType.getImage(bool3, bool1, bool2));
    else if (localPathKind == PathKind.TRUNK)
      this.iconCell.setImage(NodeIconType.trunkType.getImage(bool3, bool1, bool2));
    else if (localPathKind == PathKind.INTERMEDIATE)
      this.iconCell.setImage(NodeIconType.intermediateType.getImage(bool3, bool1, bool2));
    else {
      this.iconCell.setImage(NodeIconType.defaultType.getImage(bool3, bool1, bool2));
    }

    return this.defaultIcon;
  }

  public void fillNodeCell(PathNode paramPathNode, NodeFlags paramNodeFlags, StyleSink paramStyleSink)
  {
    paramStyleSink.append(getNodeName(paramPathNode));
    // Everything appended after this colour change, the revision suffix, uses colour 15.
    paramStyleSink.setColor(15);
    paramStyleSink.append(getRevisionSuffix(paramPathNode));
  }

  public void updateNodeCell(PathNode paramPathNode, StyleSink paramStyleSink)
  {
    if ((paramPathNode instanceof BranchPathNode)) {
      EntryLocation localEntryLocation = ((BranchPathNode)paramPathNode).getLocation();
      if (localEntryLocation != null) {
        paramStyleSink.append("External: ");
        // If the external URL cannot be built, the error is logged at debug level and "<Unknown>"
        // is shown.
        try {
          paramStyleSink.append(localEntryLocation.getUrlString());
        } catch (SVNException localSVNException) {
          CommandFactory.log.debug(localSVNException.getMessage(), localSVNException);
          paramStyleSink.append("<Unknown>");
        }
      } else {
        paramStyleSink.append("External parent");
      }
    } else {
      paramStyleSink.append("URL: ");
      paramStyleSink.append(paramPathNode.getUrl().getDecodedUrl());
    }
  }

  private String getNodeName(PathNode paramPathNode)
  {
    if ((paramPathNode instanceof UnscannedItem)) {
      return ((UnscannedItem)paramPathNode).getLabel();
    }
    if ((paramPathNode instanceof RootPathNode)) {
      return ((RootPathNode)paramPathNode).getRepositoryRoot().getDecodedUrl();
    }
    return paramPathNode.getName();
  }

  private String getRevisionSuffix(PathNode paramPathNode) {
    // Placeholders get no suffix, so null is appended.
    if ((paramPathNode instanceof UnscannedItem)) {
      return null;
    }
    if ((paramPathNode instanceof BranchPathNode)) {
      EntryLocation localEntryLocation = ((BranchPathNode)paramPathNode).getLocation();
      if (localEntryLocation == null) {
        return "";
      }

      Long localLong = localEntryLocation.getEntry().getRevision();
      // An external without a pinned revision shows HEAD, for example " (external: HEAD)".
      return " (external: " + (localLong != null ? String.valueOf(localLong) : "HEAD") + ")";
    }if ((paramPathNode instanceof RootPathNode)) {
      RootPathNode localRootPathNode = (RootPathNode)paramPathNode;
      // The head revision takes priority. The stored revision is shown only when it is greater
      // than 0, otherwise there is no suffix.
      if (localRootPathNode.getHeadRevision() != null)
        return " (" + String.valueOf(localRootPathNode.getHeadRevision()) + ")";
      if (localRootPathNode.getRevision() > 0L) {
        return " (" + String.valueOf(localRootPathNode.getRevision()) + ")";
      }
      return "";
    }
    return " (" + paramPathNode.getRevision() + ")";
  }
}
