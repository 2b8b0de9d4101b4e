/*
 * Action base for commands that apply to one of three selection shapes: a list of entries, a set
 * of items, or a target resource. isAllowed chains the not-busy check, a present selection source
 * and a non-empty selection before asking the subclass. perform hands off to MultiSelectionTask,
 * which checks again and picks one performOn method.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

public abstract class MultiSelectionAction extends ActionBase implements ActionObserver
{
    protected final ViewContext context;
    
    protected MultiSelectionAction( final ActionSelectionContext observer, final ViewContext appContext )
    {
        super( observer );
        if ( observer == null )
            throw new IllegalArgumentException( "observer" );
        if ( appContext == null )
            throw new IllegalArgumentException( "context" );
        this.context = appContext;
    }
    
    public void contextChanged()
    {
        updateState();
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
        final ResourceSelection node = actionContext.getTarget();
        // Rejects only when all three are empty; the target counts as empty when its getSelection
        // is null.
        if ( items.getCount() == 0 && leaves.getCount() == 0 && node.getSelection() == null )
            return false;
        return this.isApplicable( items, leaves, node );
    }
    
    protected final void runLater( final ActionSelectionContext context )
    {
        if ( context == null )
            throw new IllegalArgumentException( "context" );
        // The task checks isAllowed again when it runs, so a state change before then stops it.
        SwtThreads.runNowOrAsync( new MultiSelectionTask( this, context ) );
    }
    
    protected abstract boolean isApplicable( ListSelection items, ItemSelection leaves, ResourceSelection node );
    
    protected abstract void performOnList( ActionSelectionContext observer, ListSelection items );
    
    protected abstract void performOnItems( ActionSelectionContext observer, ItemSelection leaves );
    
    protected abstract void performOnNode( ActionSelectionContext observer, ResourceSelection node );
    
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
