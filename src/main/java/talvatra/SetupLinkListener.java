/*
 * Selection listener for the help link on the binaries page; it opens the link target, taken from
 * the event text, in a browser.
 */
package talvatra;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SetupLinkListener extends SelectionAdapter
{
    final SvnServeSetupPage owner;

    SetupLinkListener( SvnServeSetupPage owner )
    {
        this.owner = owner;
    }

    public void widgetSelected( SelectionEvent event )
    {
        Browser.open( event.text );
    }
}
