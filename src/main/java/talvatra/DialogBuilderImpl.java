/*
 * Binds one DialogDelegate to the single DelegateHostDialog this builder was created with, and
 * returns that dialog.
 */
package talvatra;

class DialogBuilderImpl implements DialogBuilder
{
    final DelegateHostDialog dialog;
    
    final DialogBuilderFactoryImpl owner;
    
    DialogBuilderImpl( final DialogBuilderFactoryImpl owner, final DelegateHostDialog dialog )
    {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }
    
    public DelegateHostDialog build( final DialogDelegate command )
    {
        if(command==null) throw new IllegalArgumentException( "command" ); // NOI18N

        // The dialog accepts a delegate only once, so a second build on the same builder fails
        // this check.
        Diagnostics.check( this.dialog.delegate == null );
        this.dialog.delegate = command;
        return this.dialog;
    }
}
