package talvatra;

import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.graphics.Image;

/**
 * Shows the "refreshing" animation while active, one frame every 50 ms on the SWT thread; when it
 * is switched off the empty frame is shown.
 */
abstract class ImageUpdater {
  private static final int FRAME_DELAY = 50;

  private final Runnable tick = new Runnable() {
    public void run() {
      nextFrame();
    }
  };
  private boolean active;

  protected abstract void display(Image image);

  public void setActive(boolean active) {
    SwtThreads.assertSwtThread();
    // The early return matters: activating twice would start a second tick chain and double the
    // frame rate.
    if (this.active == active) {
      return;
    }

    if (active) {
      this.active = true;
      nextFrame();
    } else {
      reset();
      display(UiImages.getRefreshingEmptyIcon());
    }
  }

  /**
   * Same as setActive.
   */
  public void setAnimated(boolean animated) {
    setActive(animated);
  }

  /**
   * Stops the animation and leaves the current frame.
   */
  public void reset() {
    SwtThreads.assertSwtThread();
    if (active) {
      // Cleared before rescheduling, so a tick already queued returns in nextFrame without
      // drawing.
      active = false;
      SwtThreads.runAfterDelay(-1, tick);
    }
  }

  final void nextFrame() {
    if (!active) {
      return;
    }

    display(UiImages.getRefreshingIcon());
    SwtThreads.runAfterDelay(FRAME_DELAY, tick);
  }
}
