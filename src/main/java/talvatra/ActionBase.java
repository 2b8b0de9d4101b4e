/*
 * An abstract action that is allowed only while its ActionSelectionContext reports not busy, and
 * that re-evaluates its state whenever the context changes. Performing with a selection context
 * goes through the openDialog hook.
 */
package talvatra;

public abstract class ActionBase extends BaseAction implements ActionObserver
{
    protected ActionBase( final ActionSelectionContext observer )
    {
        super( observer );
        // The check runs after super, so a null observer reaches the base constructor before this
        // throws.
        if ( observer == null )
            throw new IllegalArgumentException( "observer" );
    }
    
    public void contextChanged()
    {
        updateState();
    }
    
    protected boolean isAllowed( final ActionSelectionContext context )
    {
        if ( context == null )
            throw new IllegalArgumentException( "context" );
        // Allowed only while the context reports not busy.
        return !context.isBusy();
    }
    
    @Override
    protected boolean checkAllowed( final Object arg )
    {
        // A non-ActionSelectionContext argument throws ClassCastException, while null reaches
        // isAllowed and throws IllegalArgumentException.
        return this.isAllowed( (ActionSelectionContext)arg );
    }

    @Override
    protected void performContext( final Object context )
    {
        // instanceof is false for null, so a null context goes straight to the base
        // implementation.
        if ( context instanceof ActionSelectionContext )
            openDialog( (ActionSelectionContext)context );
        else
            super.performContext( context );
    }

    protected void openDialog( final ActionSelectionContext context )
    {
        // Subclasses can override this hook; by default it falls back to the base performContext.
        super.performContext( context );
    }
}
