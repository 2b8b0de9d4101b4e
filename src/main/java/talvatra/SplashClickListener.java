package talvatra;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Hides the splash when being clicked on.
 */
final class SplashClickListener extends MouseAdapter {
    /**
     * A click anywhere on the splash closes it at once.
     */
    public void mouseDown(MouseEvent mouseEvent) {
        SplashScreen.closeSplash();
    }
}
