package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that terminates the application for assisting fatal dialogs.
 */
final class ExitListener implements ActionListener {
    /**
     * Exits with -1 without disposing anything first.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        System.exit(-1);
    }
}
