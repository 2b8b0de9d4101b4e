/*
 * Base for dialog content hosted by a DelegateHost. The constructor asks the builder for a host
 * bound to this delegate and keeps its window; the host then calls back the abstract content and
 * shell hooks. A DelegatingDialogDisplayer first forwards to the parent host, is switched to the
 * window's handle on activate, and is cleared on deactivate.
 */
package talvatra;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.BoundsStore;
import com.miratra.app.gui.Content;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class DialogDelegate
{
    // Containee Methods
    
    protected abstract Composite createContent( Composite parent );
    
    protected abstract void configureShell( Shell shell );
    
    protected abstract void onShown( Shell shell );
    
    protected abstract Control createControl( Shell shell );
    
    private final DelegateHost dialog;
    
    private final AbstractWindow component;
    
    private final DelegatingDialogDisplayer state;
    
    protected DialogDelegate( final DialogHost parent, final DialogBuilder factory )
    {
        super();
        // A null builder is rejected before any host is built; parent is not checked.
        if ( factory == null )
        	throw new IllegalArgumentException( "builder" );
        this.state = new DelegatingDialogDisplayer();
        this.state.setDelegate( parent );
        // This passes this before the constructor finishes, so the builder must not call the
        // abstract hooks yet; the shown builders only store the reference.
        this.dialog = factory.build( this );
        this.component = this.dialog.getComponent();
    }
    
    @Override
    public String toString()
    {
        return getClass().toString();
    }
    
    // Container proxy methods
    
    public DialogHost getState()
    {
        // Returns the displayer, whose target follows the activate and deactivate cycle.
        return (DialogHost)this.state;
    }
    
    public final AbstractWindow getComponent()
    {
        return this.component;
    }
    
    public void setTitle( final String text )
    {
    	this.component.setTitle(text);
    }
    
    public final void setContent( final Content content )
    {
        // Layout and refresh follow each content change so the window shows it at once.
        this.component.setContent( content );
        this.component.layoutContent();
        this.component.refreshContent();
    }
    
    /**
     * Builds the window, places it by the stored bounds, else at its preferred size, and shows it.
     */
    public final void show( final BoundsStore bounds )
    {
        this.component.init();
        // The fallback bounds come from the shell's natural size, so init must run first to create
        // the shell.
        this.component.restoreBounds( bounds, BaseWindow.getInitialBounds( this.component.getShell().computeSize( SWT.DEFAULT, SWT.DEFAULT ), this.component ) );
        this.dialog.show();
    }
    
    protected void open( final Shell parent )
    {
        this.dialog.open( parent );
    }
    
    protected void activate()
    {
        this.dialog.show();
        // The displayer forwards to this window's handle from here until deactivate.
        this.state.setDelegate( SwtThreads.getSharedContext().handleFor( this.component ) );
    }
    
    protected void deactivate()
    {
    	// The displayer is cleared before hiding, so nothing is routed to the window as it goes
    	// away.
    	this.state.setDelegate( null );
        this.dialog.hide();
    }
}
