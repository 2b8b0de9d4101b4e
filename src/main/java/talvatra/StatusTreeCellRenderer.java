/*
 * Renders directory nodes of a status tree: an icon chosen from the directory's change kind and
 * status, plus a text label. A single LayeredImage with one added layer is reused for every cell.
 * Each renderIcon call therefore replaces the layer's image and returns the same painter, which
 * shows only the latest result. updateNodeCell writes nothing; the other node methods cast to
 * PathTreeDirectory and delegate.
 */
package talvatra;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.ImageLayer;
import com.miratra.app.gui.LayeredImage;
import com.miratra.app.gui.StyleSink;

public final class StatusTreeCellRenderer implements TreeNodeRenderer {
    private final LayeredImage renderer;
    private final ImageLayer cellStyle;
    private final String emptyText;

    public StatusTreeCellRenderer(String emptyText) {
        this.emptyText = emptyText;
        // The base image is the unchanged icon in its true variant; only the added layer changes
        // from cell to cell.
        this.renderer = LayeredImage.create(StatusIcon.forStatus(StatusCategory.UNCHANGED).getIcon(true));
        this.cellStyle = this.renderer.addLayer();
    }

    public ImagePainter renderIcon(PathTreeDirectory changeSet, NodeFlags flags) {
        StatusIcon icon;
        // A null directory, any unrecognised kind, or a modified directory whose status is null or
        // UNCHANGED shows the normal icon.
        if (changeSet != null) {
            EventChangeStatus kind = changeSet.getKind();
            if (kind == EventChangeStatus.ADDED) {
                icon = StatusIcon.added;
            } else if (kind == EventChangeStatus.REMOVED) {
                icon = StatusIcon.removed;
            } else if (kind == EventChangeStatus.SKIPPED) {
                icon = StatusIcon.obstructed;
            } else if (kind == EventChangeStatus.MODIFIED) {
                ChangeStatus status = changeSet.getStatus();
                // Both CHANGED and NONE content statuses map to the modified icon.
                if (status == ChangeStatus.CHANGED) {
                    icon = StatusIcon.modified;
                } else if (status == ChangeStatus.NONE) {
                    icon = StatusIcon.modified;
                } else {
                    Diagnostics.check(status == null || status == ChangeStatus.UNCHANGED);
                    icon = StatusIcon.normal;
                }
            } else {
                Diagnostics.check(kind == null || kind == EventChangeStatus.UNCHANGED);
                icon = StatusIcon.normal;
            }
        } else {
            icon = StatusIcon.normal;
        }

        // The icon variant follows the node's selectable flag.
        this.cellStyle.setImage(icon.getIcon(flags.isSelectable()));
        return this.renderer;
    }

    /**
     * Writes nothing for any node.
     */
    public void renderEmpty(PathTreeDirectory changeSet, StyleSink sink) {
    }

    /**
     * changeSet must be non-null here, unlike in renderIcon.
     */
    public void renderText(PathTreeDirectory changeSet, NodeFlags flags, StyleSink sink) {
        // Directories below the root show their name; the root shows the text from the
        // constructor.
        sink.append(changeSet.getParent() != null ? changeSet.getName() : this.emptyText);
    }

    public void updateNodeCell(Object element, StyleSink sink) {
        this.renderEmpty((PathTreeDirectory) element, sink);
    }

    public void fillNodeCell(Object element, NodeFlags flags, StyleSink sink) {
        this.renderText((PathTreeDirectory) element, flags, sink);
    }

    public ImagePainter getNodeStyle(Object element, NodeFlags flags) {
        return this.renderIcon((PathTreeDirectory) element, flags);
    }
}
