package talvatra;

/**
 * A base class for actions which are associated with an EntryListPanelBase and therefore act on
 * the base class's view content.
 */
abstract class ChildAction extends BaseAction {
    /**
     * Owner is fixed at construction and never null after the constructor returns.
     */
    private final EntryListPanelBase owner;

    /**
     * Construct a new instance.
     *
     * @param cmdSet the set of commands this action belongs to.
     * @param owner the entry list this action applies to.
     */
    public ChildAction( CommandSet cmdSet, EntryListPanelBase owner ) {
        super( cmdSet );

        if ( cmdSet == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        if ( owner == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        this.owner = owner;
    }

    /**
     * Retrieve the list this action applies to.
     *
     * @return the entry list.
     */
    protected final EntryListPanelBase getOwner() {
        if ( owner == null ) throw new IllegalStateException( "@NotNull method must not return null" );
        return owner;
    }

    /**
     * Returns the list panel's model.
     *
     * @return the list's view model.
     */
    protected final TableController getContent() {
        TableController content = owner.getEntries();
        if ( content == null ) throw new IllegalStateException( "@NotNull method must not return null" );
        return content;
    }
}
