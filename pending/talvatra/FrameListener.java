package talvatra;

import com.miratra.app.gui.WindowLifecycleListener;

/**
 * Resets the displayer's frame on close only if it still refers to this frame, so a newer frame is
 * kept.
 */
class FrameListener implements WindowLifecycleListener {

    final TransactionFrame frame;

final FrameDisplayer displayer;

    FrameListener(FrameDisplayer displayer, TransactionFrame frame)
    {
        this.displayer = displayer;
        this.frame = frame;
    }

    public void onOpened()
    {
    }

    public void onClosed()
    {
        if (displayer.frame == this.frame.getHandle())
        {
            FrameDisplayer.log.info("clearing previous instance");
            displayer.frame = null;
        }
    }

    public void onActivated()
    {
    }

    public void onDeactivated()
    {
    }
}
