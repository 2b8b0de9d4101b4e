package talvatra;

/**
 * Each builder it makes gets a new DialogWrapper2 sharing this context.
 */
final class DialogBuilderFactoryImpl implements DialogBuilderFactory
{
    final DialogContext context;
    
    DialogBuilderFactoryImpl( final DialogContext context )
    {
        super();
        this.context = context;
    }
    
    public DialogBuilder createBuilder()
    {
        final DialogWrapper2 context = new DialogWrapper2( this.context );
        return new DialogBuilderImpl( this, context );
    }
}
