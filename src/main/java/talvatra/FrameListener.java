/*
 * Watches one repository window and, when it closes, clears the displayer's stored frame only if
 * that frame is still this window's host, so a newer window opened since then is kept.
 */
package talvatra;

import com.miratra.app.gui.WindowLifecycleListener;

class FrameListener implements WindowLifecycleListener {

    final RepositoryView frame;

final FrameDisplayer displayer;

    FrameListener(FrameDisplayer displayer, RepositoryView frame)
    {
        this.displayer = displayer;
        this.frame = frame;
    }

    public void windowOpened()
    {
    }

    public void windowClosed()
    {
        if (displayer.frame == this.frame.getDialogHost())
        {
            FrameDisplayer.log.info("clearing previous instance");
            displayer.frame = null;
        }
    }

    public void windowActivated()
    {
    }

    public void windowDeactivated()
    {
    }
}
