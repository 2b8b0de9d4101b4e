package talvatra;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.ImageLayer;
import com.miratra.app.gui.LayeredImage;
import com.miratra.app.gui.TiledImage;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for columns that show an icon with a status overlay; without icons the image is null.
 */
public abstract class OverlayIconColumn extends AbstractTransactionRenderer {
    /**
     * Overlay is a single 16-pixel tile from the directory changes strip, shared by all instances.
     */
    public static final Image overlayIcon = new TiledImage(Icons.getDirectoryChangesIcon(), 16, 9, 0).getTile(0, 2);
    private final LayeredImage iconPanel;
    private final ImageLayer iconSlot;
    private final ImageLayer overlaySlot;

    /**
     * usesIcons decides once, for the column's life, whether any image is drawn.
     */
    public OverlayIconColumn(StatusProvider context, boolean usesIcons) {
        super(context);
        if (usesIcons) {
            // The default icon sizes the padded panel; the icon layer itself is replaced for every
            // cell.
            Image rootImage = Icons.getTransactionDefaultIcon();
            // Padding of 6 leaves room for the overlay, which sits 12 pixels to the right.
            this.iconPanel = LayeredImage.createPadded(rootImage, 6, 0);
            this.iconSlot = this.iconPanel.addLayer();
            this.overlaySlot = this.iconPanel.addLayer();
            this.iconSlot.setImage(rootImage);
            this.overlaySlot.setImage(overlayIcon);
            this.overlaySlot.setOffset(12, 0);
            return;
        }
        // All three image fields are null together; cellImage checks only iconPanel.
        this.iconPanel = null;
        this.iconSlot = null;
        this.overlaySlot = null;
    }

    @Override // talvatra.AbstractTransactionRenderer
    @Nullable
    public final ImagePainter cellImage(@NotNull ValueTreeNode node, @NotNull NodeFlags flags) {
        // The checks are explicit despite NotNull, so a null argument fails with its parameter
        // name.
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        if (flags == null) {
            throw new IllegalArgumentException("flags");
        }
        // Columns built without icons show no image.
        if (this.iconPanel == null) {
            return null;
        }
        // The node's value must be an EntryNode; any other value throws ClassCastException.
        EntryNode entry = (EntryNode) node.requireValue();
        // An UNKNOWN entry gets the new-entry icon and every other status gets the default one.
        FileStatus status = this.statusProvider.getStatus(entry);
        // The same layered image is reused and mutated per cell, so the returned painter is valid
        // only until the next call.
        this.iconSlot.setImage(status == FileStatus.UNKNOWN ? Icons.getTransactionNewIcon() : Icons.getTransactionDefaultIcon());
        // The overlay is shown only for managed entries.
        this.overlaySlot.setVisible(status == FileStatus.MANAGED);
        return this.iconPanel;
    }
}
