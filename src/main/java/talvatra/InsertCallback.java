/*
 * Receives a newly requested entry and inserts it at the index chosen when the request started. It
 * then selects the entry in the action's content.
 */
package talvatra;

class InsertCallback implements ObjectSink {
    final EntryTarget list;
    final int index;
    final AddItemAction action;

    InsertCallback( AddItemAction _action, EntryTarget _list, int _index ) {
        action = _action;
        list = _list;
        index = _index;
    }

    public void accept( Object newInstance ) {
        if ( newInstance == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        // An entry already in the model is not added twice, but it is still selected.
        if ( list.getModel().indexOf( newInstance ) < 0 ) {
            list.getModel().add( index, newInstance );
        }
        action.getContent().select( newInstance );
    }
}
