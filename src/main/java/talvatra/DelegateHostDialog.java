package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog-backed host for a DialogDelegate; the delegate is set once by DialogBuilderImpl.
 */
public final class DelegateHostDialog extends AbstractWindow implements DelegateHost
{
    public static DialogBuilderFactory createFactory(final DialogContext context) {
        return new DialogBuilderFactoryImpl( context );
    }
    
    private final DialogContext context;
    
    /**
     * Package-private so the builder can set it after construction; stays null until then.
     */
    DialogDelegate delegate;
    
    DelegateHostDialog( final DialogContext context )
    {
        // The context is dereferenced here, so a null context throws NullPointerException before
        // the explicit check below.
        super( context.getParentContext() );
        if (context == null) throw new IllegalArgumentException("context"); // NOI18N

        this.context = context;
    }
    
    @Override
    protected void createContents( final Shell shell )
    {
        // Fails if no delegate has been set yet.
        this.onOpen( shell );
    }
    
    @Override
    protected void onOpen()
    {
        super.onOpen();
        // Runs after the superclass has opened the shell, so the delegate sees it shown.
        this.onShown( this.getShell() );
    }
    
    protected void onOpen( final Shell shell )
    {
        if (shell == null) throw new IllegalArgumentException("shell"); // NOI18N

        // Fails if build has not yet assigned a delegate.
        this.delegate.open( shell );
    }
    
    protected void onShown( final Shell shell )
    {
        if(shell==null) throw new IllegalArgumentException( "shell" ); // NOI18N

        this.delegate.onShown( shell );
    }
    
    @Override
    protected WindowListMenu createMenu( final Menu menu )
    {
        return new WindowListMenu( menu, this );
    }
    
    // Context proxy
    
    public AbstractWindow getComponent()
    {
        return (AbstractWindow)this;
    }
    
    public void open( final Shell parent )
    {
        final Composite h = this.delegate.createContent( parent );
        this.delegate.configureShell( parent );
        // The content is created before the shell is configured, and the control last.
        this.openDialog( parent, h, this.delegate.createControl( parent ) );
    }
    
    /**
     * The content goes below the control, which fills the top, such as a tool bar.
     */
    private void openDialog( final Shell shell, final Composite content, final Control control )
    {
        final GridLayout layout = new GridLayout( 1, false );
        // No margins or spacing, so the control and the content meet each other and the shell's
        // edges.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        shell.setLayout( layout );
        if ( control != null )
        {
            control.setLayoutData( new GridData( SWT.FILL, SWT.TOP, true, false ) );
            // The grid lays children out in z-order; moving the control above the content puts it
            // in the top row although it was created later.
            control.moveAbove( content );
        }
        // The content takes all space left below the control, or the whole shell without one.
        content.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
    }
    
    public void show()
    {
        if ( this.isVisible() )
            return;
        // A visible host is left as is; otherwise it is set up and opened anew each time.
        this.init();
        this.open();
        this.onShow();
    }
    
    public void hide()
    {
        if ( !this.isVisible() )
            return;
        // The shell is only hidden, then onHide unregisters and deactivates.
        this.getShell().setVisible( false );
        this.onHide();
    }
    
    /**
     * A dialog opens no child frames.
     */
    @Override
    public void closeChildFrames()
    {
    }
    
    protected void onShow()
    {
        // The delegate is activated before the menu is registered, and unregistered before it
        // deactivates: the reverse order.
        this.delegate.activate();
        this.context.register( (AbstractWindow)this );
    }
    
    protected void onHide()
    {
        this.context.unregister( (AbstractWindow)this );
        this.delegate.deactivate();
    }
    
    @Override
    public String toString()
    {
        // Describes the delegate by its control names alongside the title.
        return ( "title: " + this.getTitle() + "; " + ControlNames.describe( this.delegate ) );
    }
}
