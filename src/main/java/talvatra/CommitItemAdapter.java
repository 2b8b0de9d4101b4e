/*
 * Exposes a ChangeItem as a CommitItem whose type and path are fixed when the adapter is built.
 * The type comes from typeOf, which checks the item's class and, for committable items, its change
 * kind.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitItem;
import com.miratra.openapi.talvatra.command.commit.CommitItemType;
import com.miratra.openapi.talvatra.file.TypedPath;

class CommitItemAdapter implements CommitItem {
    private final CommitItemType type;
    private final TypedPathAdapter path;

    CommitItemAdapter(ChangeItem item) {
        // Computed once, so later changes to the item's kind are not seen by getType.
        this.type = typeOf(item);
        this.path = new TypedPathAdapter(item.getEntry());
    }

    public TypedPath getPath() {
        return this.path;
    }

    public CommitItemType getType() {
        return this.type;
    }

    /**
     * Checks run in order, and a CommittableItem whose kind matches none of the seven listed kinds
     * falls through to the class checks below. SmartMoveItem and UnversionedItem both give
     * UNVERSIONED. An item matching nothing, including null because instanceof is false for null,
     * ends in AssertionFailure carrying the item's string form.
     */
    private static CommitItemType typeOf(ChangeItem item) {
        if(item instanceof CommittableItem) {
            final ChangeKind changeKind = ((CommittableItem) item).getKind();
            if(changeKind == ChangeKind.ADDED) {
                return CommitItemType.ADDED;
            }
            if(changeKind == ChangeKind.COPIED) {
                return CommitItemType.COPIED;
            }
            if(changeKind == ChangeKind.MODIFIED_CONTENT) {
                return CommitItemType.MODIFIED_CONTENT;
            }
            if(changeKind == ChangeKind.MODIFIED_CONTENT_PROPERTIES) {
                return CommitItemType.MODIFIED_CONTENT_PROPERTIES;
            }
            if(changeKind == ChangeKind.MODIFIED_PROPERTIES) {
                return CommitItemType.MODIFIED_PROPERTIES;
            }
            if(changeKind == ChangeKind.REMOVED) {
                return CommitItemType.REMOVED;
            }
            if(changeKind == ChangeKind.REPLACED) {
                return CommitItemType.REPLACED;
            }
        }
        if(item instanceof CaseChangedItem) {
            return CommitItemType.CASE_CHANGED;
        }
        if(item instanceof EmptyParentItem) {
            return CommitItemType.EMPTY_PARENT;
        }
        if(item instanceof MissingItem) {
            return CommitItemType.MISSING;
        }
        if(item instanceof SmartMoveItem) {
            return CommitItemType.UNVERSIONED;
        }
        if(item instanceof UncommittableItem) {
            return CommitItemType.UNCOMMITABLE;
        }
        if(item instanceof UnversionedItem) {
            return CommitItemType.UNVERSIONED;
        }
        throw new AssertionFailure(String.valueOf(item));
    }
}
