/*
 * On focus loss, parses the typed path and writes it back through setPath; invalid input is
 * ignored, leaving the text as typed.
 */
package talvatra;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class PathFocusListener extends FocusAdapter {
    final PathInputController controller;

    PathFocusListener(final PathInputController p0) {

        this.controller = p0;
    }

    public void focusLost(final FocusEvent e) {
        try {
            RepoPath path = controller.parsePath(controller.view.getInputText());
            controller.setPath(path);
        } catch (InvalidFieldException e2) {
        }
    }
}
