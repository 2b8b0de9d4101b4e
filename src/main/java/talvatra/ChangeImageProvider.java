/*
 * Chooses an icon and an action kind for each change item. It first tests the item's runtime type
 * in a fixed order; committable and uncommittable items are then split further by their kind. The
 * image helpers take a flag named unversioned, filled from the entry's isDirectory(). When the
 * flag is true they use a StatusIcon image, otherwise the matching FileStatusIcon image. Every
 * helper except normalImage passes its result through checkedImage, which asserts the SWT thread.
 * Types and kinds that are not listed end in AssertionFailure.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.graphics.Image;

final class ChangeImageProvider {
    public ChangeImageProvider() {
        // Construction is allowed only on the SWT thread, the same rule checkedImage applies to
        // each lookup.
        SwtThreads.assertSwtThread();
    }

    public Image getImage(ChangeItem item) {
        // The first matching instanceof test wins, so if an item fits more than one of these
        // types, its position in this chain decides the icon.
        if (item instanceof EmptyParentItem) {
            // Empty parents get the plain normal icon; no isDirectory test and no thread check
            // happen on this path.
            return this.normalImage();
        } else if (item instanceof MissingItem) {
            return this.missingImage(item.getEntry().isDirectory());
        } else if (item instanceof UnversionedItem) {
            return this.unversionedImage(item.getEntry().isDirectory());
        } else if (item instanceof SmartMoveItem) {
            return this.copiedImage(item.getEntry().isDirectory());
        } else if (item instanceof CaseChangedItem) {
            return this.caseChangedImage(item.getEntry().isDirectory());
        } else if (item instanceof CommittableItem) {
            return this.committableImage((CommittableItem) item);
        } else if (item instanceof UncommittableItem) {
            return this.uncommittableImage((UncommittableItem) item);
        } else {
            // Any ChangeItem subtype not tested above fails here instead of getting a default
            // icon.
            throw new AssertionFailure();
        }
    }

    /**
     * Uses the same type order as getImage. EmptyParentItem and MissingItem both map to REMOVE,
     * and CaseChangedItem maps to MODIFY.
     */
    public ItemAction getIconType(ChangeItem item) {
        if (item instanceof EmptyParentItem) {
            return ItemAction.REMOVE;
        } else if (item instanceof MissingItem) {
            return ItemAction.REMOVE;
        } else if (item instanceof UnversionedItem) {
            return ItemAction.ADD;
        } else if (item instanceof SmartMoveItem) {
            return ItemAction.COPY;
        } else if (item instanceof CaseChangedItem) {
            return ItemAction.MODIFY;
        } else if (item instanceof CommittableItem) {
            return this.committableIconType((CommittableItem) item);
        } else if (item instanceof UncommittableItem) {
            return ItemAction.UNCOMMITTABLE;
        } else {
            throw new AssertionFailure();
        }
    }

    private Image normalImage() {
        return StatusIcon.normal.getIcon(false);
    }

    private Image copiedImage(boolean unversioned) {
        return this.checkedImage(unversioned ? StatusIcon.copied.getIcon(false) : FileStatusIcon.COPIED.getNormalImage());
    }

    private Image addedImage(boolean unversioned) {
        return this.checkedImage(unversioned ? StatusIcon.added.getIcon(false) : FileStatusIcon.ADDED.getNormalImage());
    }

    private Image unversionedImage(boolean unversioned) {
        return this.checkedImage(unversioned ? StatusIcon.unversioned.getIcon(false) : FileStatusIcon.UNVERSIONED.getNormalImage());
    }

    private Image removedImage(boolean unversioned) {
        return this.checkedImage(unversioned ? StatusIcon.removed.getIcon(false) : FileStatusIcon.REMOVED.getNormalImage());
    }

    private Image missingImage(boolean unversioned) {
        return this.checkedImage(unversioned ? StatusIcon.missing.getIcon(false) : FileStatusIcon.MISSING.getNormalImage());
    }

    private Image replacedImage(boolean unversioned) {
        return this.checkedImage(unversioned ? StatusIcon.replaced.getIcon(false) : FileStatusIcon.REPLACED.getNormalImage());
    }

    private Image modifiedContentImage(boolean unversioned) {
        return this.checkedImage(unversioned ? StatusIcon.modified.getIcon(false) : FileStatusIcon.MODIFIED_CONTENT.getNormalImage());
    }

    private Image modifiedContentPropertiesImage(boolean unversioned) {
        // All three modified kinds share the one modified StatusIcon; only the FileStatusIcon
        // branch tells them apart.
        return this.checkedImage(unversioned ? StatusIcon.modified.getIcon(false) : FileStatusIcon.MODIFIED_BOTH.getNormalImage());
    }

    private Image modifiedPropertiesImage(boolean unversioned) {
        return this.checkedImage(unversioned ? StatusIcon.modified.getIcon(false) : FileStatusIcon.MODIFIED_PROPERTIES.getNormalImage());
    }

    private Image caseChangedImage(boolean unversioned) {
        // The check requires the flag to be false, so only entries whose isDirectory() is false
        // are expected here.
        Diagnostics.check(!unversioned);
        return this.checkedImage(FileStatusIcon.CASE_CHANGED.getNormalImage());
    }

    private Image uncommittableReplacedImage(boolean unversioned) {
        return this.checkedImage(unversioned ? StatusIcon.conflict.getIcon(false) : FileStatusIcon.CONFLICTED.getNormalImage());
    }

    private Image committableImage(CommittableItem item) {
        // Read once and passed to whichever kind helper is chosen below.
        boolean unversioned = item.getEntry().isDirectory();
        ChangeKind kind = item.getKind();
        if (kind == ChangeKind.ADDED) {
            return this.addedImage(unversioned);
        } else if (kind == ChangeKind.COPIED) {
            return this.copiedImage(unversioned);
        } else if (kind == ChangeKind.REMOVED) {
            return this.removedImage(unversioned);
        } else if (kind == ChangeKind.REPLACED) {
            return this.replacedImage(unversioned);
        } else if (kind == ChangeKind.MODIFIED_CONTENT) {
            return this.modifiedContentImage(unversioned);
        } else if (kind == ChangeKind.MODIFIED_CONTENT_PROPERTIES) {
            return this.modifiedContentPropertiesImage(unversioned);
        } else if (kind == ChangeKind.MODIFIED_PROPERTIES) {
            return this.modifiedPropertiesImage(unversioned);
        } else {
            throw new AssertionFailure();
        }
    }

    /**
     * The three modified kinds all give MODIFY. For example, MODIFIED_PROPERTIES fails the four
     * equality tests, is not caught by the negated test, and returns MODIFY. Any other kind
     * reaches AssertionFailure.
     */
    private ItemAction committableIconType(CommittableItem item) {
        ChangeKind kind = item.getKind();
        if (kind == ChangeKind.ADDED) {
            return ItemAction.ADD;
        } else if (kind == ChangeKind.COPIED) {
            return ItemAction.COPY;
        } else if (kind == ChangeKind.REMOVED) {
            return ItemAction.REMOVE;
        } else if (kind == ChangeKind.REPLACED) {
            return ItemAction.REPLACE;
        } else if (kind != ChangeKind.MODIFIED_CONTENT && kind != ChangeKind.MODIFIED_PROPERTIES && kind != ChangeKind.MODIFIED_CONTENT_PROPERTIES) {
            throw new AssertionFailure();
        } else {
            return ItemAction.MODIFY;
        }
    }

    private Image addedUncommittableImage(boolean unversioned) {
        return this.checkedImage(unversioned ? StatusIcon.obstructed.getIcon(false) : FileStatusIcon.OBSTRUCTED.getNormalImage());
    }

    private Image inaccessibleImage(boolean unversioned) {
        // As with case changes, this kind is expected only when isDirectory() is false.
        Diagnostics.check(!unversioned);
        return this.checkedImage(FileStatusIcon.INACCESSIBLE.getNormalImage());
    }

    private Image phantomImage(boolean unversioned) {
        Diagnostics.check(!unversioned);
        return this.checkedImage(FileStatusIcon.PHANTOM.getNormalImage());
    }

    /**
     * Only the conflicted, obstructed, inaccessible and phantom kinds are handled; the first two
     * use the conflict and obstructed icons for either flag value.
     */
    private Image uncommittableImage(UncommittableItem item) {
        boolean unversioned = item.getEntry().isDirectory();
        EntryStatusKind kind = item.getKind();
        if (kind == EntryStatusKind.conflicted) {
            return this.uncommittableReplacedImage(unversioned);
        } else if (kind == EntryStatusKind.obstructed) {
            return this.addedUncommittableImage(unversioned);
        } else if (kind == EntryStatusKind.inaccessible) {
            return this.inaccessibleImage(unversioned);
        } else if (kind == EntryStatusKind.phantom) {
            return this.phantomImage(unversioned);
        } else {
            throw new AssertionFailure();
        }
    }

    private Image checkedImage(Image image) {
        // Asserts the SWT thread for the caller and returns the same image unchanged.
        SwtThreads.assertSwtThread();
        return image;
    }
}
