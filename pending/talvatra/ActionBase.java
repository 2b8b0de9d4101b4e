package talvatra;

/**
 * Base action that rejects a null context.
 */
public abstract class ActionBase extends BaseAction implements ActionObserver
{
    protected ActionBase( final ActionContext3 observer )
    {
        super( observer );
        if ( observer == null )
            throw new IllegalArgumentException( "observer" );
    }
    
    public void contextChanged()
    {
        updateState();
    }
    
    protected boolean isAllowed( final ActionContext3 context )
    {
        if ( context == null )
            throw new IllegalArgumentException( "context" );
        // Allowed only while the context reports not enabled.
        return !context.isEnabled();
    }
    
    @Override
    protected boolean checkAllowed( final Object arg )
    {
        return this.isAllowed( (ActionContext3)arg );
    }
}
