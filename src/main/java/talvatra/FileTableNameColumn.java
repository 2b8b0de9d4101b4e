package talvatra;

import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ImageLayer;
import com.miratra.app.gui.ImagePainter;
import com.miratra.app.gui.LayeredImage;
import com.miratra.app.gui.StringUtil;
import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.StyledTextBuilder;
import com.miratra.app.gui.TextAlignment;
import com.miratra.app.gui.TooltipManager;

/**
 * Name column: a layered status icon with badges, the formatted name coloured by remote status,
 * and a hover tooltip.
 */
public final class FileTableNameColumn extends ColumnDescriptor {
	private final LayeredImage nameRenderer;
	private final ImageLayer iconRenderer;
	private final ImageLayer lockRenderer;
	private final ImageLayer revisionRenderer;
	private final ImageLayer sizeRenderer;
	private final ViewOptionsSettings statusColumn;
	/**
	 * The same formatter feeds the displayed text and compareNames, so the sort order follows what
	 * is shown.
	 */
	private final TextFormatter textFormatter = new ModelNameFormatter();
	private final boolean showIcons;

	public FileTableNameColumn(ViewOptionsSettings statusColumn, boolean showIcons) {
		super("Name");
		this.statusColumn = statusColumn;
		this.showIcons = showIcons;

		setStyle(TextAlignment.LEFT);

		// The base image is the icon registered for EntryStatusKind.unchanged, padded by 3 and 0. The
		// layers added below draw over it.
		nameRenderer = LayeredImage.createPadded(FileStatusIcon.forKind(EntryStatusKind.unchanged).getNormalImage(), 3, 0);

		// Layers are added icon first, then the lock, revision and size badges; the badge images
		// and offsets below are set once.
		iconRenderer = nameRenderer.addLayer();
		lockRenderer = nameRenderer.addLayer();
		revisionRenderer = nameRenderer.addLayer();
		sizeRenderer = nameRenderer.addLayer();

		// Offsets place each badge inside the padded image. Which badges are visible is decided
		// per entry in getIcon.
		lockRenderer.setOffset(1, 6);
		lockRenderer.setImage(Icons.getBadgeSwitchedIcon());

		revisionRenderer.setOffset(5, 7);
		revisionRenderer.setImage(Icons.getBadgeExternalIcon());

		sizeRenderer.setOffset(8, 0);
		sizeRenderer.setImage(Icons.getBadgeTreeConflictIcon());
	}

	@Override
	public void setOwner(@NotNull TableController table) {
		// These explicit checks back up @NotNull and name the argument index in the message.
		if (table == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		super.setOwner(table);
		Control control = table.getFocusControl();
		// Each setOwner call attaches a new tooltip manager to the table's focus control.
		TooltipManager tooltip = new TooltipManager(control);
		tooltip.setMaxWidth(Integer.valueOf(300));
		tooltip.setHoverListener(new NameColumnTooltipUpdater(this, tooltip, table));
	}

	/**
	 * One layered image is shared by every row. Each call overwrites the icon and badge
	 * visibility, so the result is only valid until the next call.
	 */
	protected ImagePainter getIcon(@NotNull FileEntryStatus entry) {
		if (entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		EntryStatusKind kind = entry.getKind();
		// A null kind draws no icon; fillCell still writes the name.
		if (kind == null) {
			return null;
		}

		FileStatusIcon icon;
		// modified is split three ways. Unchanged depth gives the content icon, unchanged
		// schedule the properties icon, anything else the combined icon.
		if (kind == EntryStatusKind.modified) {
			// getDepth holds the properties state and getSchedule the contents state, so unchanged
			// properties leave the content as the change.
			if (entry.getDepth() == PropertiesState.unchanged) {
				icon = FileStatusIcon.MODIFIED_CONTENT;
			} else if (entry.getSchedule() == ContentsState.unchanged) {
				icon = FileStatusIcon.MODIFIED_PROPERTIES;
			} else {
				icon = FileStatusIcon.MODIFIED_BOTH;
			}
		} else {
			// Every kind reaching here needs a registered icon.
			icon = FileStatusIcon.forKind(kind);
		}

		// With showIcons off, the entry is treated as unlocked and the needs-lock check below is
		// skipped as well.
		LockState lockState = showIcons ? entry.getLock() : LockState.notLocked;
		Image image;
		// Precedence: a local lock gives the locked variant, any other lock state the remote
		// variant, needs-lock the switched variant, and otherwise the normal variant.
		if (lockState == LockState.locallyLocked) {
			image = icon.getLockedImage();
		} else if (lockState != LockState.notLocked) {
			image = icon.getRemoteImage();
		} else if (showIcons && NeedsLockHandler.needsLock(entry.getData())) {
			image = icon.getSwitchedImage();
		} else {
			image = icon.getNormalImage();
		}

		// These setters change the shared renderer for this entry before it is returned.
		iconRenderer.setImage(image);
		// lockRenderer carries the switched badge for external entries, revisionRenderer the
		// external badge, and sizeRenderer the tree-conflict badge.
		lockRenderer.setVisible(entry.isExternal());
		revisionRenderer.setVisible(entry.hasExternalRevision());
		sizeRenderer.setVisible(entry.hasTreeConflict());
		return nameRenderer;
	}

	protected void fillCell(@NotNull FileEntryStatus entry, @NotNull StyleSink cell) {
		if (entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (cell == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		EntryStatusKind kind = entry.getKind();
		RemoteStatus remoteStatus = entry.getRemoteStatus();
		// Any remote change gets colour 3, except for unchanged and remote kinds, which get
		// colour 9 and an underline when removed.
		if (isRemoteChange(kind, remoteStatus)) {
			// E.g. kind modified with remote status removed gets colour 3 and no underline; kind
			// unchanged with remote status removed gets colour 9 and an underline.
			cell.setColor(3);
		} else if (remoteStatus != null && remoteStatus != RemoteStatus.unchanged) {
			cell.setColor(9);
			if (remoteStatus == RemoteStatus.removed) {
				cell.setUnderline(true);
			}
		}

		cell.append(textFormatter.format(entry));
	}

	public int compareNames(@NotNull FileEntryStatus left, @NotNull FileEntryStatus right, boolean asc) {
		if (left == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (right == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Compares the same formatted text that the cell displays.
		return CompareUtils.compareDirected(StringUtil.compareNames(textFormatter.format(left), textFormatter.format(right)), asc);
	}

	StyledTextBuilder createTooltip(@NotNull TableController table, @NotNull Point point) {
		if (table == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (point == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// The view option disables every tooltip of this column.
		if (!statusColumn.getShowFileDirectoryToolTips()) {
			return null;
		}

		// getCell gives null when the point lies on no row.
		ViewerCell cell = table.getViewer().getCell(point);
		// Only cells whose column index equals getAlignment() get a tooltip.
		if (cell != null && cell.getColumnIndex() == getAlignment()) {
			// Every row element of this table is taken to be a FileEntryStatus.
			FileEntryStatus entry = (FileEntryStatus) cell.getElement();
			// only show the tooltip while hovering the name part of the cell
			Rectangle cellBounds = cell.getBounds();
			Rectangle bounds = getBounds(cellBounds, entry);
			if (!bounds.contains(point)) {
				return null;
			}

			EntryStatusKind kind = entry.getKind();
			if (kind == null) {
				return null;
			}

			StyledTextBuilder builder = new StyledTextBuilder();

			builder.setBold(true);
			builder.append(StatusDescriptions.getLabel(kind));

			LockState lock = entry.getLock();
			// Counts as locked for every state except not locked, locally locked and broken. A
			// stolen lock omits the owner.
			boolean locked = lock != null && lock != LockState.notLocked && lock != LockState.locallyLocked && lock != LockState.broken;
			if (locked) {
				builder.append(", Locked in Repository");
				if (lock != LockState.stolen) {
					builder.append(" by '");
					builder.append(lock.getOwner());
					builder.append("'");
				}
			}

			if (entry.isExternal()) {
				// The labels follow the badges: flag 1 reads Switched and flag 2 reads External.
				builder.append(", Switched");
			}

			if (entry.hasExternalRevision()) {
				builder.append(", External");
			}

			RemoteStatus remoteStatus = entry.getRemoteStatus();
			if (remoteStatus != null && remoteStatus != RemoteStatus.unchanged) {
				builder.append(", ");
				builder.append(remoteStatus.getValue());
			}

			builder.setBold(false);

			// The tree-conflict section appears only when getInfo() is non-null.
			if (entry.getInfo() != null) {
				builder.append("\n\n");
				builder.appendUnstyled("Tree conflict");
				builder.append("\n");
				builder.append(entry.getInfo().getDescription());
			}

			builder.append("\n\n");
			builder.append("State Details: ");
			// Same three-way split as getIcon, so the text matches the icon shown.
			if (kind == EntryStatusKind.modified) {
				if (entry.getDepth() == PropertiesState.unchanged) {
					builder.append("File is modified in its content (" + "compared to its revision in the repository, " + "i.e. to its pristine copy).");
				} else if (entry.getSchedule() == ContentsState.unchanged) {
					builder.append("File is modified in its properties (" + "compared to its revision in the repository, " + "i.e. to its pristine copy).");
				} else {
					builder.append("File is modified in its content and its " + "properties (compared to its revision in the repository, " + "i.e. to its pristine copy).");
				}
			} else {
				// StatusDescriptions must have an entry for this kind.
				builder.append(StatusDescriptions.getDescription(kind));
			}

			if (locked) {
				builder.append(" The file is locked by some other user in " + "the repository.");
			}

			if (remoteStatus != null && remoteStatus != RemoteStatus.unchanged) {
				builder.append(" Remote State: ");
				builder.append(remoteStatus.getValue());
				builder.append(".");
			}

			return builder;
		}

		// null is also returned for no cell, another column, a point outside the name bounds, or a
		// null kind.
		return null;
	}

	/**
	 * A null kind falls through to the remote-status test.
	 */
	private boolean isRemoteChange(EntryStatusKind kind, RemoteStatus remoteStatus) {
		// unchanged and remote never get colour 3.
		if (kind == EntryStatusKind.unchanged || kind == EntryStatusKind.remote) {
			return false;
		}
		return remoteStatus != null && remoteStatus != RemoteStatus.unchanged;
	}

	@Override
	protected ImagePainter getEditor(Object object) {
		// getEditor and renderCell cast, so only FileEntryStatus objects may reach this column.
		return getIcon((FileEntryStatus) object);
	}

	@Override
	protected void renderCell(Object object, StyleSink style) {
		fillCell((FileEntryStatus) object, style);
	}

	public int compare(Object o1, Object o2, boolean ascending) {
		return compareNames((FileEntryStatus) o1, (FileEntryStatus) o2, ascending);
	}
}
