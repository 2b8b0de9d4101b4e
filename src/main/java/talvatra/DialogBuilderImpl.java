package talvatra;

class DialogBuilderImpl implements DialogBuilder
{
    final DialogWrapper2 dialog;
    
    final DialogBuilderFactoryImpl owner;
    
    DialogBuilderImpl( final DialogBuilderFactoryImpl owner, final DialogWrapper2 dialog )
    {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }
    
    public DialogWrapper2 build( final DialogDelegate command )
    {
        if(command==null) throw new IllegalArgumentException( "command" ); // NOI18N

        // A wrapper accepts only one delegate; building it a second time fails the check.
        Diagnostics.check( this.dialog.delegate == null );
        this.dialog.delegate = command;
        return this.dialog;
    }
}
