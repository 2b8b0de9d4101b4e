package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * View-backed host for a DialogDelegate; every callback forwards to the delegate.
 */
public class ViewWrapper extends ViewBase implements DelegateHost
{
    private DialogDelegate delegate;
    
    protected ViewWrapper( final TaskExecutor parent )
    {
        super( parent );
    }
    
    @Override
    protected Control createContent( final Composite parent )
    {
        if(parent==null) throw new IllegalArgumentException( "parent" ); // NOI18N

        // Throws NullPointerException if called before setDelegate.
        return delegate.createContent(parent);
    }
    
    @Override
    protected void configureShell( final Shell shell )
    {
    	if(shell==null) throw new IllegalArgumentException( "shell" ); // NOI18N

    	delegate.configureShell(shell);
    }
    
    @Override
    protected void onShown( final Shell shell )
    {
        if(shell==null) throw new IllegalArgumentException( "shell" ); // NOI18N

        delegate.onShown(shell);
    }
    
    @Override
    protected Control createControl( final Shell shell )
    {
        if(shell==null) throw new IllegalArgumentException( "shell" ); // NOI18N

        return delegate.createControl(shell);
    }  
  
    public AbstractWindow getComponent()
    {
        return (AbstractWindow)this;
    }
    
    /**
     * show opens the window through the base class, which calls onOpen below and so the delegate's
     * open, which lands here: the view's content is already built by init.
     */
    public void open( final Shell parent )
    {
        init();
    }
    
    public void show()
    {
        if ( this.isVisible() )
            return;
        this.init();
        super.open();
        onShow();
    }
    
    public void hide()
    {
        onHide();
    }
    
    @Override
    protected void onOpen()
    {
        this.delegate.open( getShell() );
        super.onOpen();
    }
    
    protected void onShow()
    {
        // Unlike DelegateHostDialog, no menu registration happens here.
        this.delegate.activate();
    }
    
    protected void onHide()
    {
        this.delegate.deactivate();
    }

    /**
     * Unlike DelegateHostDialog, the delegate may be replaced later.
     */
    public void setDelegate(DialogDelegate delegate)
    {
        if(delegate==null) throw new IllegalArgumentException( "delegate" ); // NOI18N
        this.delegate = delegate;
    }

    public static DialogBuilderFactory createFactory(final TaskExecutor context) {
        return new ViewBuilderFactoryImpl( context );
    }


}
