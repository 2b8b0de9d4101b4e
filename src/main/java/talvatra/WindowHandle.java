package talvatra;

import org.eclipse.swt.widgets.Shell;

/**
 * A top-level window as the window menu lists it.
 */
public interface WindowHandle {
    Shell getShell();

    String getTitle();

    /**
     * Called by the window menu when the entry for this window is chosen.
     */
    void activate();
}
