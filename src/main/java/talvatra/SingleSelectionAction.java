/*
 * Action base for commands that work on either a list of entries or a set of items. It keeps
 * MultiSelectionAction's permission chain: not busy, a selection source, and something selected.
 * It passes only the list and item selections to isApplicable, and perform queues a
 * SingleSelectionTask that checks again and chooses.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

public abstract class SingleSelectionAction extends ActionBase
{
    protected final ViewContext context;
    
    protected SingleSelectionAction( final ActionSelectionContext context, final ViewContext appContext )
    {
        super( context );
        if ( context == null )
            throw new IllegalArgumentException( "observer" );
        if ( appContext == null )
            throw new IllegalArgumentException( "context" );
        this.context = appContext;
    }
    
    @Override
    protected final boolean isAllowed( final ActionSelectionContext actionContext )
    {
        if ( actionContext == null )
            throw new IllegalArgumentException( "actionContext" );
        if ( !super.isAllowed( actionContext ) )
            return false;
        if ( this.context.getSelectionSource() == null )
            return false;
        final ListSelection items = actionContext.getListSelection();
        final ItemSelection leaves = actionContext.getItemSelection();
        // A selected target alone passes this guard even though isApplicable never sees it, so
        // subclasses must handle empty list and item selections.
        if ( items.getCount() == 0 && leaves.getCount() == 0 && actionContext.getTarget().getSelection() == null )
            return false;
        return this.isApplicable( items, leaves );
    }
    
    protected final void runLater( final ActionSelectionContext context )
    {
        if ( context == null )
            throw new IllegalArgumentException( "context" );
        // The task checks isAllowed again when it runs, so a state change before then stops it.
        SwtThreads.runNowOrAsync( new SingleSelectionTask( this, context ) );
    }
    
    protected abstract boolean isApplicable( ListSelection items, ItemSelection leaves );
    
    protected abstract void performOnList( ActionSelectionContext context, ListSelection items );
    
    protected abstract void performOnItems( ActionSelectionContext context, ItemSelection leaves );
    
    @Override
    protected void perform( final Object arg )
    {
        // A non-ActionSelectionContext argument throws ClassCastException, and null fails in
        // runLater.
        this.runLater( (ActionSelectionContext)arg );
    }
    
    @Override
    protected boolean checkAllowed( final Object arg )
    {
        return this.isAllowed( (ActionSelectionContext)arg );
    }
}
