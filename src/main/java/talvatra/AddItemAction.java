package talvatra;

final class AddItemAction extends ChildAction {

    /**
     * Creates a new "add" Action.
     *
     * @param   cmdSet    commands this action belongs to.
     * @param   owner     the list this action applies to.
     */
    public AddItemAction( CommandSet cmdSet, EntryListPanelBase owner ) {
        super( cmdSet, owner );

        if ( cmdSet == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        if ( owner == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        setLabel( UiStrings2.getAddLabel() );
        cmdSet.register( this );
    }

    /**
     * Inserts a new entry at the currently selected position.
     *
     * @param   cmdSet    commands this action belongs to.
     */
    protected void insertItem( CommandSet cmdSet ) {
        if ( cmdSet == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        EntryTarget list = getOwner().getContext();

        int index = findInsertIndex( cmdSet, list );

        list.requestEntries( getOwner(), new InsertCallback( this, list, index ) );
    }

    /**
     * Finds the insert index. If the selected index is not a valid entry index, the end of the
     * list is returned.
     *
     * @param   cmdSet    commands this action belongs to.
     * @param   list    the action's content.
     * @return the index where to insert the instance.
     */
    private int findInsertIndex( CommandSet cmdSet, EntryTarget list ) {
        int index = cmdSet.getSelectedIndex();
        // Any selection outside the existing entries, including -1 for no selection, appends. With
        // 5 entries, only 0 to 4 are kept and anything else becomes 5.
        if ( !MathUtil.isInRange( 0, index, list.getModel().size() - 1 ) ) {
            // coerce index to the end of the list
            index = list.getModel().size();
        }
        return index;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void performAction( Object dataItem ) {
        insertItem( ( CommandSet )dataItem );
    }
}
