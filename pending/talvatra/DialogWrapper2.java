package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog-backed host for a DialogDelegate; the delegate is set once by DialogBuilderImpl.
 */
public final class DialogWrapper2 extends AbstractWindow implements Dialog2
{
    public static DialogBuilderFactory createFactory(final DialogContext context) {
        return new DialogBuilderFactoryImpl( context );
    }
    
    private final DialogContext context;
    
    DialogDelegate delegate;
    
    DialogWrapper2( final DialogContext context )
    {
        // The context is dereferenced here, so a null context throws NullPointerException before
        // the explicit check below.
        super( context.getParentContext() );
        if (context == null) throw new IllegalArgumentException("context"); // NOI18N

        this.context = context;
    }
    
    @Override
    protected void onOpen( final Shell shell )
    {
        if (shell == null) throw new IllegalArgumentException("shell"); // NOI18N

        // Fails if build has not yet assigned a delegate.
        this.delegate.open( shell );
    }
    
    @Override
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
    
    public void show()
    {
        super.onShow();
    }
    
    public void hide()
    {
        super.onHide();
    }
    
    @Override
    protected void onShow()
    {
        // The delegate is activated before the menu is registered, and unregistered before it
        // deactivates: the reverse order.
        this.delegate.activate();
        this.context.register( (AbstractWindow)this );
    }
    
    @Override
    protected void onHide()
    {
        this.context.unregister( (AbstractWindow)this );
        this.delegate.deactivate();
    }
    
    @Override
    public String toString()
    {
        return ( "title: " + this.getTitleText() + "; " + ControlNames.describe( this.delegate ) );
    }
}
