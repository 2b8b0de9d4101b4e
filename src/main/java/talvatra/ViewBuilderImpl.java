/*
 * Binds a delegate to its ViewWrapper and returns that wrapper.
 */
package talvatra;

class ViewBuilderImpl implements DialogBuilder
{
	final ViewWrapper view;
    
    final ViewBuilderFactoryImpl owner;
    
    ViewBuilderImpl( final ViewBuilderFactoryImpl owner, final ViewWrapper view )
    {
        super();
        this.owner = owner;
        this.view = view;
    }
    
    public ViewWrapper build( final DialogDelegate command )
    {
        if(command==null) throw new IllegalArgumentException( "command" ); // NOI18N

        // There is no once-only check, so a repeated build replaces the wrapper's delegate.
        this.view.setDelegate(command);
        return this.view;
    }
}
