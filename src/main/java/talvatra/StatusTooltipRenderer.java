/*
 * Styles rows of the directory status tree and writes their tooltips. resolveStyle reuses one
 * layered image whose layers hold the status icon, the locked, switched and tree-conflict badges
 * and a child-state icon; it toggles and swaps these per item and returns that same image. The
 * tooltip methods write a bold summary of the state, key/value lines and a state description, or a
 * short note for unscanned directories. getLocationPath and getStateSuffix give the plain row
 * label and its parenthesised suffix, with change sets looked up through the workspace's current
 * selection and branch names through the layout registry.
 */
package talvatra;

import com.miratra.app.gui.ImageLayer;
import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.LayeredImage;
import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.TiledImage;
import org.eclipse.swt.graphics.Image;

/**
 * Helper component to set style and fill tool tip.
 */
public final class StatusTooltipRenderer implements TreeItemStyler<DirectoryNodeStatus> {
	private static final TiledImage iconSheet = new TiledImage(Icons.getDirectoryChangesIcon(), 16, 9, 0);
	/**
	 * Nine tiles from the icon sheet in a grid: the first index is the local children state and
	 * the second the remote one, each mapped through statusIndex to 0, 1 or 2.
	 */
	private static final Image[][] statusIcons = new Image[][] { new Image[] { iconSheet.getTile(0, 0), iconSheet.getTile(0, 1), iconSheet.getTile(0, 2) }, new Image[] { iconSheet.getTile(1, 0), iconSheet.getTile(1, 1), iconSheet.getTile(1, 2) }, new Image[] { iconSheet.getTile(2, 0), iconSheet.getTile(2, 1), iconSheet.getTile(2, 2) } };

	private final PathTreeModel viewContext;
	private final ViewContext workspace;
	private final LayoutRegistry branchLocator;
	private final boolean showRemote;

	/**
	 * Shared by every resolveStyle call: its layers are changed in place, so a returned painter
	 * shows the state of the latest call only.
	 */
	private final LayeredImage rowBuilder;
	private final ImageLayer statusCell;
	private final ImageLayer lockedCell;
	private final ImageLayer switchedCell;
	private final ImageLayer conflictCell;
	private final ImageLayer childrenCell;

	public StatusTooltipRenderer(final PathTreeModel viewContext, final ViewContext workspace, final LayoutRegistry branchLocator, final boolean showRemote) {
		this.viewContext = viewContext;
		this.workspace = workspace;
		this.branchLocator = branchLocator;
		this.showRemote = showRemote;

		// The base is the padded unchanged-status icon. The locked, switched and conflict badges
		// get fixed images here and later only toggle visibility, while the status and children
		// layers receive a new image per item.
		rowBuilder = LayeredImage.createPadded(StatusIcon.forStatus(StatusCategory.UNCHANGED).getIcon(false), 6, 0);
		statusCell = rowBuilder.addLayer();
		lockedCell = rowBuilder.addLayer();
		{
			lockedCell.setOffset(1, 4);
			lockedCell.setImage(Icons.getBadgeWcLockedIcon());
		}
		switchedCell = rowBuilder.addLayer();
		{
			switchedCell.setOffset(1, 10);
			switchedCell.setImage(Icons.getBadgeSwitchedIcon());
		}
		conflictCell = rowBuilder.addLayer();
		{
			conflictCell.setOffset(12, 0);
			conflictCell.setImage(Icons.getBadgeTreeConflictIcon());
		}
		childrenCell = rowBuilder.addLayer();
		{
			childrenCell.setOffset(15, 0);
		}
	}

	public static Image getIcon() {
		// Index [0][2] means no local child change and a direct remote one, by the statusIndex
		// mapping.
		return statusIcons[0][2];
	}

	@Override
	public ImagePainter styleFor(final DirectoryNodeStatus item, final NodeFlags nodeFlags) {
		// The node's selectable flag decides which focus variant of the icons is used.
		final boolean hasFocus = nodeFlags.isSelectable();
		return resolveStyle(item, hasFocus, showRemote);
	}

	@Override
	public void writeTooltipFor(final DirectoryNodeStatus item, final NodeFlags nodeFlags, final StyleSink sink) {
		sink.append(getLocationPath(item));
		sink.setColor(15);
		sink.append(getStateSuffix(item));
	}

	@Override
	public void writeTooltip(final DirectoryNodeStatus item, final StyleSink sink) {
		// No path is passed, so the Path line is left out for every item.
		writeTooltipWithPath(item, (String) null, sink);
	}

	public void writeTooltipWithPath(final DirectoryNodeStatus item, final String path, final StyleSink sink) {
		if (item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (sink == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		final StatusCategory s = item.getStatus();
		// An item without a status gets no tooltip at all.
		if (s == null) {
			return;
		}
		final RepositoryLocation i = item.getNode();
		// Scanned directories get the full tooltip: a bold headline of status name and flags,
		// optional conflict and children lines, the key/value lines, then the state details.
		// Unscanned ones get only a hint to expand them plus their full path.
		if (item.isScanned()) {
			sink.setBold(true);
			sink.append(StatusDescription.getName(s));
			if (i.isRoot()) {
				sink.append(", Root");
			} else if (item.isExternal()) {
				sink.append(", External");
			}
			if (item.isSwitched()) {
				sink.append(", Switched");
			}
			if (item.isLocked()) {
				sink.append(", Working Copy locked");
			}
			// Obstructed is checked before the general changed test, so an obstructed item shows
			// only that label.
			if (item.getRemoteStatus() == RemoteStatus.obstructed) {
				sink.append(", Remotely Obstructed");
			} else if (RemoteStatus.isChanged(item.getRemoteStatus())) {
				sink.append(", Remotely Changed");
			}
			sink.setBold(false);
			sink.append("\n");
			final TreeConflict c = item.getConflict();
			if (c != null) {
				sink.append("\n");
				sink.append("Tree conflict:");
				sink.setBold(true);
				sink.append(c.getDescription());
				sink.setBold(false);
			}
			final InheritanceKind local = getChildrenStatus(item);
			final InheritanceKind remote = item.getRemoteChildrenState();
			// Mentions child changes when either side differs from NONE, worded as "Local",
			// "Remote" or "Local and Remote" modified children.
			if ((local != InheritanceKind.NONE) || (remote != InheritanceKind.NONE)) {
				sink.append("\n");
				if (local != InheritanceKind.NONE) {
					if (remote != InheritanceKind.NONE) {
						sink.setBold(true);
						sink.append("Local");
						sink.setBold(false);
						sink.append(" and ");
						sink.setBold(true);
						sink.append("Remote");
						sink.setBold(false);
					} else {
						sink.setBold(true);
						sink.append("Local");
						sink.setBold(false);
					}
				} else {
					sink.setBold(true);
					sink.append("Remote");
					sink.setBold(false);
				}
				sink.append(" modified children.");
			}
			// A relative path is written only for a non-root item when a path is given; otherwise
			// the given path is written, which writeLine drops when it is null.
			if (!i.isRoot() && (path != null)) {
				writeLine("Relative Path", i.getDisplayPath(), sink);
			} else {
				writeLine("Path", path, sink);
			}
			final RepositoryUrl u = item.getUrl();
			writeLine("URL", u != null ? u.getDecodedUrl() : null, sink);
			// Each writeLine call skips its entry when the value is null, so only known fields
			// appear.
			writeLine(ColumnNames.getRevision(), item.getWorkingRevision(), sink);
			writeLine(ColumnNames.getCopiedFrom(), item.getCopyFromUrl() != null ? item.getCopyFromUrl() + " (" + item.getCopyFromRevision() + ")" : null, sink);
			writeLine(ColumnNames.getCommittedRevision(), item.getCommittedRevision(), sink);
			writeLine(ColumnNames.getCommittedDate(), item.getCommittedDate(), sink);
			writeLine(ColumnNames.getAuthor(), item.getAuthor(), sink);
			writeLine("Depth", item.getDepth() != null ? DepthLabels.getLabel(item.getDepth()) : null, sink);
			// The change-set line appears only when the item's node belongs to a change set of the
			// current selection.
			final StatusIndexEntry changeSet = findChangeSet(workspace, item);
			if (changeSet != null) {
				writeLine("Contained in Change Set", TextUtil.nullToEmpty(changeSet.getName()), sink);
			}
			sink.append("\n");
			sink.append("\n");
			final StringBuilder msg = new StringBuilder();
			msg.append("State Details: ");
			msg.append(StatusDescription.getDescription(s));
			if (item.isSwitched()) {
				msg.append(" The directory has been switched (relative to its parent).");
			}
			if (item.isLocked()) {
				msg.append(" The directory is locked, please perform a Cleanup.");
			}
			sink.append(msg.toString());
		} else {
			sink.setBold(true);
			sink.append("Unscanned");
			sink.setBold(false);
			sink.append("\n");
			sink.append("The directory has not been scanned yet.");
			sink.append("\n");
			sink.append("Expand the directory to scan it.");
			writeLine("Full Path", i.getDisplayPath(), sink);
		}
	}

	public String getLocationPath(final DirectoryNodeStatus item) {
		if (item.getNode().isRoot()) {
			return item.getNode().toFile().getAbsolutePath();
		}
		return item.getDisplayName();
	}

	public String getStateSuffix(final DirectoryNodeStatus item) {
		final StatusCategory s = item.getStatus();
		if ((s == null) || (s == StatusCategory.IGNORED) || (s == StatusCategory.NESTED_ROOT)) {
			return null; // never show anything
		}
		// appendItem joins the parts in this order: depth if not infinite, then branch name, then
		// revisions. Example: an external at working revision 10 with external revision 12 gives "
		// (10, updates to 12)"; with external revision 10 it gives " (10, fixed)".
		final StringBuilder sb = new StringBuilder();
		final Long local = item.getWorkingRevision();
		final Long remote = item.getExternalRevision();
		appendDepth(item, sb);
		appendBranchName(item, sb);
		if (item.isExternal()) {
			// external
			if ((remote != null) && (remote != -1L)) {
				if (local != null) {
					appendItem(String.valueOf(local), sb);
				}
				if (CompareUtils.equal(item.getExternalRevision(), local)) {
					appendItem("fixed", sb);
				} else {
					appendItem("updates to " + remote, sb);
				}
			}
		} else if ((item.getWorkingRevision() != null) && item.hasDeviatingRevision()) {
			// Non-external items show their working revision only when hasDeviatingRevision
			// reports true.
			appendItem(String.valueOf(local), sb);
		}
		// Returns null rather than empty parentheses when no part was added.
		if (sb.length() == 0) {
			return null;
		}
		return " (" + sb.toString() + ")";
	}

	public ImagePainter resolveStyle(final DirectoryNodeStatus item, final boolean hasFocus, final boolean showRemote) {
		// The children image is cleared first so an unscanned item never keeps the previous row's
		// child icon.
		childrenCell.setImage(null);
		if (!item.isScanned()) {
			statusCell.setImage(StatusIcon.unscanned.getIcon(hasFocus));
			switchedCell.setVisible(false);
			lockedCell.setVisible(false);
			conflictCell.setVisible(false);
			childrenCell.setVisible(false);
			return rowBuilder;
		}
		StatusIcon icon;
		// With remote display on, items that belong to a change set use the unscanned icon instead
		// of their status icon.
		if (showRemote && (StatusTooltipRenderer.findChangeSet(workspace, item) != null)) {
			icon = StatusIcon.unscanned;
		} else {
			icon = StatusIcon.forStatus(item.getStatus());
		}
		// Roots, externals and nested roots get the root variant of the icon.
		final boolean root = item.isRoot() || item.isExternal() || (item.getStatus() == StatusCategory.NESTED_ROOT);
		statusCell.setImage(icon.getIconVariant(hasFocus, root));
		switchedCell.setVisible(item.isSwitched());
		lockedCell.setVisible(item.isLocked());
		conflictCell.setVisible(item.getTreeConflict() != null);
		childrenCell.setVisible(true);
		final InheritanceKind s = getChildrenStatus(item);
		// Both children states are mapped by statusIndex into the 3 by 3 grid; for example, local
		// INHERITED and remote NONE select statusIcons[1][0].
		childrenCell.setImage(StatusTooltipRenderer.statusIcons[StatusTooltipRenderer.statusIndex(s)][StatusTooltipRenderer.statusIndex(item.getRemoteChildrenState())]);
		return rowBuilder;
	}

	private void writeLine(final String keyName, final Object value, final StyleSink sink) {
		if (value == null) {
			return;
		}
		sink.append("\n");
		sink.append(keyName + ": ");
		sink.setBold(true);
		sink.append(value.toString());
		sink.setBold(false);
	}

	private void appendDepth(final DirectoryNodeStatus item, final StringBuilder sb) {
		final Depth depth = item.getDepth();
		if ((depth == null) || (depth == Depth.INFINITY)) {
			return;
		}
		appendItem(DepthLabels.getLabel(depth), sb);
	}

	private void appendBranchName(final DirectoryNodeStatus item, final StringBuilder sb) {
		// Branch names appear only for changed or switched items, and only when the URL resolves
		// to a layout whose matcher classifies it.
		if (!ModelUtils.hasChanges(item) && !item.isSwitched()) {
			return;
		}
		final RepositoryUrl url = item.getUrl();
		if (url == null) {
			return;
		}
		final TagBranchLayout positions = branchLocator.findLayout(url, true);
		if (positions == null) {
			return;
		}
		final LayoutPaths urls = positions.getMatcher();
		if (urls == null) {
			return;
		}
		final LayoutLocation branch = urls.classify(url);
		if (branch == null) {
			return;
		}
		String name = branch.getName();
		// A location without a name is checked to be trunk through Diagnostics.check before the
		// literal name is used.
		if (name == null) {
			Diagnostics.check(branch.getKind() == LayoutKind.TRUNK);
			name = "trunk";
		}
		appendItem(name, sb);
	}

	private InheritanceKind getChildrenStatus(final DirectoryNodeStatus item) {
		if (viewContext == null) {
			return InheritanceKind.NONE;
		}
		// With no tree model there are no child states; with an active filter, the recursive local
		// state replaces the direct one.
		return viewContext.hasActiveFilter() ? item.getRecursiveLocalChildrenState() : item.getLocalChildrenState();
	}

	private static void appendItem(final String text, final StringBuilder sb) {
		if (sb.length() > 0) {
			sb.append(", ");
		}
		sb.append(text);
	}

	private static int statusIndex(final InheritanceKind s) {
		if (s == InheritanceKind.DIRECT) {
			return 2;
		}
		if (s == InheritanceKind.INHERITED) {
			return 1;
		}
		// NONE and any other value map to 0, INHERITED to 1 and DIRECT to 2.
		return 0;
	}

	private static StatusIndexEntry findChangeSet(final ViewContext workspace, final DirectoryNodeStatus item) {
		// Each missing link (workspace, current selection, change-set store) yields null, which
		// callers treat as the item being in no change set.
		if (workspace == null) {
			return null;
		}
		final ProjectWorkingCopies currentSelection = workspace.getCurrentSelection();
		if (currentSelection == null) {
			return null;
		}
		final ChangeSetStore changeSets = currentSelection.getChangeSetStore();
		if (changeSets == null) {
			return null;
		}
		return changeSets.findByItem(item.getNode());
	}
}
