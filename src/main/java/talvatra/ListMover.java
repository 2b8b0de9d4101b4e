package talvatra;

import java.util.Collection;
import java.util.List;

/**
 * Provides move capabilities for lists using reordering.
 */
class ListMover implements ItemMover {
    final ListTransferModel model;

    ListMover( ListTransferModel _model ) {
        model = _model;
    }

    /**
     * Answers whether the given items may be dropped at newIndex. The index may equal the list
     * size, meaning "append at the end"; any null item, or an item in neither the list nor the
     * data, rejects the whole drop.
     */
    public boolean canMoveTo( List items, int newIndex ) {
        if ( items == null) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        Diagnostics.check( items.size() > 0 );
        List listItems = model.listSource.getItems();
        List data = model.dataSource.getItems();
        if ( !MathUtil.isInRange( 0, newIndex, listItems.size() ) ) {
            return false;
        }
        for ( Object item : items ) {
            if ( item == null ) {
                // only non-null objects currently contained in the list may be dropped
                return false;
            }
            int listIndex = listItems.indexOf( item );
            if (listIndex >= 0) {
                // moving an item onto its own position would be a no-op
                if (MathUtil.isInRange(listIndex, newIndex, listIndex + 1)) {
                    return false;
                }
            } else {
                // not in the list, so it must be contained in the data
                int dataIndex = data.indexOf(item);
                if ( dataIndex < 0 ) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Moves items within the list when all of them are already in it; otherwise moves them from
     * the data into the list. Callers are expected to have checked canMoveTo first.
     */
    public void moveTo( List items, int newIndex ) {

        if ( items == null) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        Diagnostics.check( items.size() > 0 && !items.contains( null ) );

        ObservableList listItems = model.listSource.getItems();
        if ( listItems.containsAll( items ) ) {
            Diagnostics.check( MathUtil.isInRange( 0, newIndex, listItems.size() ) );

            // look for the next element after newIndex (not within items), we later move the items in front of that element

            Object firstNon = null;
            if ( newIndex < listItems.size() ) {
                firstNon = listItems.get( newIndex );
            }
            // The anchor must not be one of the moved items, or it would vanish with removeAll and
            // indexOf would give -1.
            Diagnostics.check( !items.contains( firstNon ) );

            // Removal and insertion are grouped between begin and end so listeners see one change;
            // the finally block keeps the notifier balanced if either step throws.
            listItems.getNotifier().begin();
            try {
                listItems.removeAll( items );
                int sinkIndex;
                if ( firstNon != null ) {
                    // index may have been changed through removal above
                    sinkIndex = listItems.indexOf( firstNon );
                } else {
                    // first-non was null (item position at the end of the list)
                    // then newIndex is the end of the list
                    sinkIndex = listItems.size();
                }
                Diagnostics.check( sinkIndex >= 0 );
                listItems.addAll( sinkIndex, ListTransferModel.toItems( items ) );
            } finally {
                listItems.getNotifier().end();
            }
            model.selection.select( items );
        } else {
            // moving items from data -> list
            ObservableList data = model.dataSource.getItems();
            Diagnostics.check( data.containsAll( items ) );
            // Only the resolved items are moved, so the data loses and the list gains exactly the
            // same elements.
            Collection itemsToResolve = ListTransferModel.resolveItems( model, ListTransferModel.toItems( items ) );
            data.removeAll( itemsToResolve );
            listItems.addAll( newIndex, itemsToResolve );
            model.selection.select( itemsToResolve );
        }

    }
}
