package talvatra;

/**
 * Each builder it makes gets a new DelegateHostDialog sharing this context.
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
        final DelegateHostDialog context = new DelegateHostDialog( this.context );
        return new DialogBuilderImpl( this, context );
    }
}
