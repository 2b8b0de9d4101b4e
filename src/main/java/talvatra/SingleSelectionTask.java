/*
 * A Runnable that runs the action's permission check again, then performs on the list selection
 * when it has entries and otherwise on the item selection.
 */
package talvatra;

class SingleSelectionTask implements Runnable
{
    final ActionSelectionContext state;
    final SingleSelectionAction owner;
    
    SingleSelectionTask( final SingleSelectionAction owner, final ActionSelectionContext state )
    {
        super();
        this.owner = owner;
        this.state = state;
    }
    
    public void run()
    {
        if ( !this.owner.isAllowed( state ) )
            return;
        final ListSelection items = this.state.getListSelection();
        final ItemSelection leaves = this.state.getItemSelection();
        // This falls to performOnItems even when the item selection is empty, for example when
        // only a target passed isAllowed.
        if ( items.getCount() > 0 )
            this.owner.performOnList( this.state, items );
        else
            this.owner.performOnItems( this.state, leaves );
    }
}
