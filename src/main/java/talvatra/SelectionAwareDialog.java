/*
 * Dialog base that, each time its contents are created, compares the selection source's root list
 * with the one it saw last. It tells the subclass through updateEnabled whether that list changed.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;

public abstract class SelectionAwareDialog extends ExtendedDialog
{
    private final ViewContext context;
    
    private RootList lastSelection;
    
    protected SelectionAwareDialog( final String title, final String logName, final ViewContext appContext, final DialogHost parent )
    {
        super( 2160, title, logName, parent );
        if ( appContext == null )
            throw new IllegalArgumentException( "context" );
        this.context = appContext;
    }
    
    @Override
    protected void createContents( final Shell parent )
    {
        if(parent==null) throw new IllegalArgumentException( "parent" ); // NOI18N

        // updateEnabled runs only after the base contents are created.
        super.createContents(parent);

        final ProjectWorkingCopies evt = this.context.getSelectionSource();
        // A missing source counts as a change on every call and resets the remembered list to
        // null.
        if ( evt == null || !CompareUtils.equal( evt.getRootList(), this.lastSelection ) )
        {
            this.lastSelection = ( evt != null ? evt.getRootList() : null );
            this.updateEnabled( true );
        }
        else
        {
            this.updateEnabled( false );
        }
    }
    
    protected abstract void updateEnabled( boolean selectionChanged );
}
