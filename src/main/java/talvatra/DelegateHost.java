package talvatra;

import org.eclipse.swt.widgets.Shell;

/**
 * Common host contract for DialogDelegate, implemented by both dialogs and views.
 */
interface DelegateHost
{
    void open( Shell parent );
    
    void show();
    
    void hide();
    
    /**
     * Hosts that are windows themselves return this.
     */
    AbstractWindow getComponent();
}
