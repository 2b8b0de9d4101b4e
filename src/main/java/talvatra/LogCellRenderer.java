/*
 * Supplies the icon, text and trailing decoration for each tree row, choosing the output by the
 * type of the row's value: a ref selection, a revision group, a changed path or a message string.
 * Every icon request reuses one layered image with a base icon layer and an overlay layer offset
 * by (12, 0), so each call overwrites the image the previous call returned. Group rows are colored
 * by three status filters applied in a fixed order over the whole group tree, then labelled with
 * their revision count. The ObservableTreeNode overloads cast to ValueTreeNode and delegate to the
 * typed methods.
 */
package talvatra;

import java.util.Arrays;
import java.util.List;

import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.ImageLayer;
import com.miratra.app.gui.LayeredImage;
import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyleSource;
import com.miratra.app.gui.StyledLabel;
import com.miratra.app.gui.StyledTextSource;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogCellRenderer implements NodeViewFactory {
    private final StatusProvider statusProvider;
    /**
     * The single composite returned by every cellImage call, so its layer state reflects only the
     * most recent request.
     */
    private final LayeredImage iconPanel;
    private final ImageLayer iconSlot;
    private final ImageLayer overlaySlot;
    /**
     * The three filters share the status provider. renderCell applies them in the order logFilter,
     * pathFilter, revisionFilter, not in field order.
     */
    private final EntryNodeFilter logFilter;
    private final EntryNodeFilter revisionFilter;
    private final EntryNodeFilter pathFilter;

    public LogCellRenderer(@NotNull StatusProvider statusProvider) {
        if (statusProvider == null) {
            throw new IllegalArgumentException("statusProvider");
        }
        this.statusProvider = statusProvider;
        this.logFilter = createAddedFilter(statusProvider);
        this.revisionFilter = createMissingFilter(statusProvider);
        this.pathFilter = createMatchFilter(statusProvider);
        Image defaultIcon = Icons.getTransactionDefaultIcon();
        this.iconPanel = LayeredImage.createPadded(defaultIcon, 6, 0);
        this.iconSlot = this.iconPanel.addLayer();
        this.overlaySlot = this.iconPanel.addLayer();
        // The overlay image is set once here; later calls only toggle its visibility.
        this.overlaySlot.setImage(OverlayIconColumn.overlayIcon);
        this.overlaySlot.setOffset(12, 0);
    }

    /**
     * Returns null, so this factory offers no separate style source.
     */
    public StyleSource getView() {
        return null;
    }

    /**
     * These casts throw ClassCastException if the tree hands over a node that is not a
     * ValueTreeNode.
     */
    public ImagePainter createEditor(@NotNull ObservableTreeNode node, NodeFlags flags) {
        return cellImage((ValueTreeNode) node, flags);
    }

    public void renderCell(@NotNull ObservableTreeNode node, NodeFlags flags, @NotNull StyleSink sink) {
        renderCell((ValueTreeNode) node, flags, sink);
    }

    public void decorateNode(@NotNull ObservableTreeNode node, @NotNull StyleSink sink) {
        decorateNode((ValueTreeNode) node, sink);
    }

    @Nullable
    public ImagePainter cellImage(@NotNull ValueTreeNode node, @NotNull NodeFlags flags) {
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        if (flags == null) {
            throw new IllegalArgumentException("flags");
        }
        Object data = node.requireValue();
        // Hides the overlay first, so a row of an unhandled type, which returns null, leaves no
        // overlay from an earlier group row on the shared image.
        this.overlaySlot.setVisible(false);
        if (data instanceof RefSelection) {
            RefSelection ref = (RefSelection) data;
            // A ref selection with an explicit ref shows the root error icon and otherwise the
            // plain root icon. Neither case shows the overlay.
            return imageCell(ref.hasExplicitRef() ? Icons.getRepositoryRootErrorIcon() : Icons.getRepositoryRootIcon(), false);
        }
        if (data instanceof RevisionGroup) {
            RevisionGroup branch = (RevisionGroup) data;
            // Group rows use the normal status icon in its selectable or non-selectable variant.
            // The overlay is added when any entry in the group or its subgroups is MANAGED.
            return imageCell(StatusIcon.normal.getIcon(flags.isSelectable()), hasConflict(branch));
        }
        if (data instanceof ChangedPathNode) {
            ChangedPathNode pathNode = (ChangedPathNode) data;
            // Directories get the state icon for the key, called with false; other paths get the
            // plain cached icon for the same key.
            Image icon = pathNode.getDirectoryType() == DirectoryType.DIRECTORY ? IconCache.getStateIcon(pathNode.getIconKey(), false) : IconCache.getIcon(pathNode.getIconKey());
            return imageCell(icon, false);
        }
        if (data instanceof String) {
            return imageCell(Icons.getOutputWarningIcon(), false);
        }
        return null;
    }

    public void renderCell(@NotNull ValueTreeNode node, @NotNull NodeFlags flags, @NotNull StyleSink sink) {
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        if (flags == null) {
            throw new IllegalArgumentException("flags");
        }
        if (sink == null) {
            throw new IllegalArgumentException("sink");
        }
        Object data = node.requireValue();
        if (data instanceof RefSelection) {
            RefSelection ref = (RefSelection) data;
            StyledTextSource branch = ref.getEffectiveRef();
            branch.writeTo(sink);
            return;
        }
        if (data instanceof RevisionGroup) {
            RevisionGroup revisionGroup = (RevisionGroup) data;
            // The filter order decides the color, and each filter scans the whole group tree
            // before the next one starts. Any UNKNOWN entry gives color 9. Otherwise any entry the
            // provider knows stops the chain with no color, and only when no entry is known does
            // color 15 apply. Take a group with entry A, known to the provider, and entry B, not
            // known, neither of UNKNOWN status: it stops at pathFilter on A and never reaches
            // color 15.
            applyFilters(revisionGroup, sink, Arrays.asList(this.logFilter, this.pathFilter, this.revisionFilter));
            long revisionCount = revisionGroup.getRevisionCount();
            // A group labelled "Docs" with 1 revision reads "Docs (1 revision)"; with 0 or 3 it
            // reads "Docs (0 revisions)" or "Docs (3 revisions)".
            String label = revisionCount + " " + (revisionCount != 1 ? "revisions" : "revision");
            String groupLabel = revisionGroup.getLabel() + " (" + label + ")";
            new StyledLabel(groupLabel).writeTo(sink);
            return;
        }
        if (data instanceof ChangedPathNode) {
            ChangedPathNode pathNode = (ChangedPathNode) data;
            // Paths and message strings are appended as plain text with no color. Other value
            // types produce no text.
            sink.append(describePath(pathNode));
        } else if (data instanceof String) {
            String message = (String) data;
            sink.append(message);
        }
    }

    public void decorateNode(@NotNull ValueTreeNode node, @NotNull StyleSink sink) {
        if (node == null) {
            throw new IllegalArgumentException("node");
        }
        if (sink == null) {
            throw new IllegalArgumentException("sink");
        }
        Object data = node.requireValue();
        // Only ref selections carry a decoration, and only when they have an explicit ref. Every
        // other row gets nothing appended.
        if (!(data instanceof RefSelection)) {
            return;
        }
        RefSelection ref = (RefSelection) data;
        StyledTextSource explicitRef = ref.getExplicitRef();
        if (explicitRef == null) {
            return;
        }
        explicitRef.writeTo(sink);
    }

    /**
     * Depth-first search over the group's own entries, then its subgroups, returning at the first
     * MANAGED entry. A tree with no entries gives false.
     */
    private boolean hasConflict(@NotNull RevisionGroup group) {
        if (group == null) {
            throw new IllegalArgumentException("group");
        }
        for (EntryNode node : group.getEntries()) {
            if (this.statusProvider.getStatus(node) == FileStatus.MANAGED) {
                return true;
            }
        }
        for (RevisionGroup child : group.getChildren()) {
            if (hasConflict(child)) {
                return true;
            }
        }
        return false;
    }

    @NotNull
    private ImagePainter imageCell(@NotNull Image icon, boolean conflict) {
        if (icon == null) {
            throw new IllegalArgumentException("icon");
        }
        this.iconSlot.setImage(icon);
        // Sets the visibility on every call so the overlay matches this row, because the layer is
        // shared with every earlier call.
        this.overlaySlot.setVisible(conflict);
        LayeredImage layeredImage = this.iconPanel;
        if (layeredImage != null) {
            return layeredImage;
        }
        throw new IllegalStateException("@NotNull method -talvatra/LogCellRenderer.imageCell must not return null");
    }

    // stops at the first filter that styles an entry of the group
    private static void applyFilters(@NotNull RevisionGroup group, @NotNull StyleSink sink, @NotNull List<EntryNodeFilter> filters) {
        if (group == null) {
            throw new IllegalArgumentException("group");
        }
        if (sink == null) {
            throw new IllegalArgumentException("sink");
        }
        if (filters == null) {
            throw new IllegalArgumentException("filters");
        }
        for (EntryNodeFilter filter : filters) {
            if (applyFilter(group, sink, filter)) {
                return;
            }
        }
    }

    /**
     * Returns true as soon as the filter accepts one entry, checking direct entries before
     * recursing into children. After that, no further entry is offered to this filter.
     */
    private static boolean applyFilter(@NotNull RevisionGroup group, @NotNull StyleSink sink, @NotNull EntryNodeFilter filter) {
        if (group == null) {
            throw new IllegalArgumentException("group");
        }
        if (sink == null) {
            throw new IllegalArgumentException("sink");
        }
        if (filter == null) {
            throw new IllegalArgumentException("filter");
        }
        for (EntryNode node : group.getEntries()) {
            if (filter.accept(sink, node)) {
                return true;
            }
        }
        for (RevisionGroup child : group.getChildren()) {
            if (applyFilter(child, sink, filter)) {
                return true;
            }
        }
        return false;
    }

    @NotNull
    private static EntryNodeFilter createAddedFilter(@NotNull StatusProvider statusProvider) {
        if (statusProvider == null) {
            throw new IllegalArgumentException("statusProvider");
        }
        AddedNodeMarker addedNodeMarker = new AddedNodeMarker(statusProvider);
        if (addedNodeMarker != null) {
            return addedNodeMarker;
        }
        throw new IllegalStateException("@NotNull method -talvatra/LogCellRenderer.createAddedFilter must not return null");
    }

    private static EntryNodeFilter createMissingFilter(@NotNull StatusProvider statusProvider) {
        if (statusProvider == null) {
            throw new IllegalArgumentException("statusProvider");
        }
        return new MissingNodeMarker(statusProvider);
    }

    private static EntryNodeFilter createMatchFilter(@NotNull StatusProvider statusProvider) {
        if (statusProvider == null) {
            throw new IllegalArgumentException("statusProvider");
        }
        return new NodeMatcher(statusProvider);
    }

    private static String describePath(ChangedPathNode node) {
        String pathValue;
        RepoPath repoPath = node.getPath();
        if (node.isAbsolute()) {
            // Absolute nodes get a leading slash: the root becomes "/", and a relative path
            // "src/a" becomes "/src/a". Non-absolute nodes return the relative path unchanged.
            pathValue = repoPath.isRoot() ? "/" : "/" + repoPath.getRelativePath();
        } else {
            pathValue = repoPath.getRelativePath();
        }
        return pathValue;
    }
}
