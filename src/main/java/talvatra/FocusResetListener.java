/*
 * When the panel's text widget loses focus, sets its selection to offset zero, so no highlighted
 * range stays behind.
 */
package talvatra;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class FocusResetListener extends FocusAdapter {
    final com.miratra.app.gui.StyledTextPanel panel;

    FocusResetListener(com.miratra.app.gui.StyledTextPanel ctl) {
        this.panel = ctl;
    }

    public void focusLost(FocusEvent event) {
        panel.getTextWidget().setSelection(0);
    }
}
