/*
 * Factory whose builders each wrap a new ViewWrapper sharing the given TaskExecutor.
 */
package talvatra;

final class ViewBuilderFactoryImpl implements DialogBuilderFactory
{
    final TaskExecutor context;
    
    ViewBuilderFactoryImpl( final TaskExecutor context )
    {
        super();
        this.context = context;
    }
    
    public DialogBuilder createBuilder()
    {
    	final ViewWrapper context = new ViewWrapper(this.context);
        return new ViewBuilderImpl(this, context);
    }
}
