/*
 * A Runnable that checks the action's permission again at run time, then performs on exactly one
 * selection shape. The list comes first, then the target node, then the items.
 */
package talvatra;

class MultiSelectionTask implements Runnable
{
    final ActionSelectionContext observer;
    final MultiSelectionAction owner;
    
    MultiSelectionTask( final MultiSelectionAction owner, final ActionSelectionContext observer )
    {
        super();
        this.owner = owner;
        this.observer = observer;
    }
    
    public void run()
    {
        // Permission may have changed since the task was queued.
        if ( !this.owner.isAllowed( this.observer ) )
            return;
        final ListSelection items = this.observer.getListSelection();
        final ItemSelection leaves = this.observer.getItemSelection();
        final ResourceSelection node = this.observer.getTarget();
        // For example, a list of two entries plus a non-empty node runs only performOnList.
        if ( items.getCount() > 0 )
            this.owner.performOnList( this.observer, items );
        else if ( !node.isEmpty() )
            this.owner.performOnNode( this.observer, node );
        else if ( leaves.getCount() > 0 )
            this.owner.performOnItems( this.observer, leaves );
    }
}
