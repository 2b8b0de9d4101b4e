/*
 * Renders the nodes of a change set tree: an image, a name followed by detail text, and extra text
 * written by renderIcon. Each method branches on the kind of node. File nodes go to a
 * StatusTooltipRenderer for files, and folders with an included entry go to one for directories.
 * Change set, virtual folder and project nodes get fixed icons or text. The three Object methods
 * at the end cast their node to ViewNode and forward.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

public final class VirtualPathRenderer implements TreeNodeRenderer {
  /**
   * A tiled change set icon of 16 by 16 tiles. icons holds four of its tiles, indexed as
   * [expanded][active].
   */
  private final static com.miratra.app.gui.TiledImage iconSize = new com.miratra.app.gui.TiledImage(Icons.getChangesetsIcon(), 16, 16, 0);
  private final static Image[][] icons = {
      {iconSize.getTile(0, 0), iconSize.getTile(0, 1)},
      {iconSize.getTile(1, 0), iconSize.getTile(1, 1)}
  };

  private final StatusTooltipRenderer fileRenderer;
  private final StatusTooltipRenderer dirRenderer;

  /**
   * One layered image is shared by every call. Change set and virtual folder nodes set the overlay
   * and return this same object, so the image shows whichever overlay was set last.
   */
  private final com.miratra.app.gui.LayeredImage labelRenderer;
  private final com.miratra.app.gui.ImageLayer overlay;

  public VirtualPathRenderer(@NotNull PathTreeModel owner, ViewContext source, @NotNull LayoutRegistry metrics) {
    fileRenderer = new StatusTooltipRenderer(owner, source, metrics, false);
    dirRenderer = new StatusTooltipRenderer(owner, source, metrics, true);

    labelRenderer = com.miratra.app.gui.LayeredImage.createPadded(StatusIcon.forStatus(StatusCategory.UNCHANGED).getIcon(false), 6, 0);
    overlay = labelRenderer.addLayer();

  }

  public com.miratra.app.gui.ImagePainter getRenderedImage(ViewNode node, NodeFlags flags) {
    if (node instanceof WorkingFileNode) {
      final WorkingFileNode fileNode = (WorkingFileNode)node;
      final DirectoryNodeStatus entry = fileNode.getEntry();
      if (entry == null) {
        return null;
      }
      return fileRenderer.styleFor(entry, flags);
    } else if (node instanceof ChangeSetNode) {
      final ChangeSetNode virtualNode = (ChangeSetNode)node;

      // For example, an active change set whose node is expandable uses icons[1][1].
      final int dir = virtualNode.isActive() ? 1 : 0;
      final int expanded = flags.isExpandable() ? 1 : 0;
      overlay.setImage(icons[expanded][dir]);
      return labelRenderer;
    } else if (node instanceof FolderNode) {
      final FolderNode virtualNode = (FolderNode)node;
      final DirectoryNodeStatus entry = virtualNode.getIncludedNode();
      if (entry == null) {
        // A folder without an included entry shows the remote status icon.
        overlay.setImage(StatusIcon.remote.getIcon(flags.isSelectable()));
        return labelRenderer;
      } else {
        return dirRenderer.resolveStyle(entry, flags.isSelectable(), false);
      }
    } else if (node instanceof ProjectNode) {
      overlay.setImage(Icons.getSymbolIcon());
      return null;
    } else if (node instanceof PlaceholderNode) {
      // default icon handling
      return null;
    } else {
      // Any other kind of node is not expected here.
      throw new AssertionFailure();
    }
  }

  /**
   * The name and the details go to the sink in that order; colour 15 is set between them, so only
   * the details take it.
   */
  public void renderCell(ViewNode node, NodeFlags flags, com.miratra.app.gui.StyleSink sink) {
    final String nodeName = getDisplayText(node);
    sink.append(nodeName);
    sink.setColor(15);
    final String detailsStr = getDetailText(node);
    sink.append(detailsStr);
  }

  public void renderIcon(ViewNode node, com.miratra.app.gui.StyleSink sink) {
    if (node instanceof WorkingFileNode) {
      final WorkingFileNode fileNode = (WorkingFileNode)node;
      // Do not query file status for scanning nodes
      if (fileNode.isScanning()) {
        return;
      }

      final DirectoryNodeStatus entry = fileNode.getEntry();
      if (entry == null) {
        return;
      }

      // Nodes that also implement NodeRules pass their sub path; all others pass null.
      if (node instanceof NodeRules) {
        final NodeRules rule = (NodeRules)node;
        fileRenderer.writeTooltipWithPath(entry, rule.getSubPath(), sink);
      } else {
        fileRenderer.writeTooltipWithPath(entry, (String)null, sink);
      }
    } else if (node instanceof ChangeSetNode) {
      final ChangeSetNode virtualNode = (ChangeSetNode)node;
      sink.append(virtualNode.getChangeSet().getDescription());
    } else if (node instanceof FolderNode) {
      final FolderNode virtualNode = (FolderNode)node;
      final DirectoryNodeStatus entry = virtualNode.getIncludedNode();
      if (entry == null) {
        sink.append("Virtual directory");
      } else {
        fileRenderer.writeTooltipWithPath(entry, (String)null, sink);
      }
    }
  }

  private String getDisplayText(ViewNode node) {
    if (node instanceof WorkingFileNode) {
      if (node instanceof NodeRules) {
        final NodeRules nodeRules = (NodeRules)node;
        return nodeRules.getDisplayName();
      } else {
        final WorkingFileNode fileNode = (WorkingFileNode)node;
        if (fileNode.isScanning()) {
          // A scanning node shows "Scanning" with an ellipsis instead of a path.
          return UiStrings2.appendEllipsis("Scanning");
        }
        final DirectoryNodeStatus entry = fileNode.getEntry();
        if (entry == null) {
          return null;
        }
        return fileRenderer.getLocationPath(entry);
      }
    } else if (node instanceof ChangeSetNode) {
      final ChangeSetNode virtualNode = (ChangeSetNode)node;
      return virtualNode.getChangeSet().getName();
    } else if (node instanceof FolderNode) {
      final FolderNode virtualNode = (FolderNode)node;
      final DirectoryNodeStatus entry = virtualNode.getNode();
      // A folder node must have an entry here, unlike getIncludedNode, which may return null.
      Diagnostics.checkNotNull(entry);
      return dirRenderer.getLocationPath(entry);
    } else if (node instanceof ProjectNode) {
      final ProjectNode changesNode = (ProjectNode)node;
      final String displayName = changesNode.getDisplayName();
      // Falls back to "Project" when the node has no display name.
      return displayName != null ? displayName : "Project";
    } else if (node instanceof PlaceholderNode) {
      return null;
    } else {
      throw new AssertionFailure();
    }
  }

  private String getDetailText(ViewNode node) {
    if (node instanceof WorkingFileNode) {
      final WorkingFileNode fileNode = (WorkingFileNode)node;
      final DirectoryNodeStatus entry = fileNode.getEntry();
      if (entry == null) {
        return null;
      }
      return this.fileRenderer.getStateSuffix(entry);
    } else if (node instanceof ChangeSetNode) {
      final ChangeSetNode virtualNode = (ChangeSetNode)node;
      // With the leading space, a count of 0 gives " (no entries)", 1 gives " (1 entry)" and 3
      // gives " (3 entries)".
      final int children = virtualNode.getChangeSet().getEntryCount();
      final StringBuilder builder = new StringBuilder();
      builder.append(" (");
      if (children > 0) {
        builder.append(children);
        if (children > 1) {
          builder.append(" entries");
        } else {
          builder.append(" entry");
        }
      } else {
        builder.append("no entries");
      }
      builder.append(")");
      return builder.toString();
    } else {
      // Folder, project and placeholder nodes have no detail text.
      return null;
    }
  }

  public void updateNodeCell(Object node, com.miratra.app.gui.StyleSink sink) {
    renderIcon((ViewNode)node, sink);
  }

  public void fillNodeCell(Object node, NodeFlags flags, com.miratra.app.gui.StyleSink sink) {
    renderCell((ViewNode)node, flags, sink);
  }

  public com.miratra.app.gui.ImagePainter getNodeStyle(Object node, NodeFlags flags) {
    return getRenderedImage((ViewNode)node, flags);
  }
}
