package talvatra;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Invisible root of the output tree; each command run adds its session below it. While the
 * output is visible, a new session is selected as it starts. Its action clears the sessions that
 * have finished.
 */
final class ContentModel extends ObservableTreeNode {
    private final Action clearAction = new ClearAction(this);
    private boolean visible = true;

    public Action getAction() {
        return clearAction;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    void clearFinished() {
        // Iterates over a copy because removeChild changes the child list.
        for (Iterator iterator = new ArrayList(getChildren()).iterator(); iterator.hasNext(); ) {
            final OutputSession session = (OutputSession) iterator.next();
            if (session.isFinished()) {
                removeChild(session);
            }
        }
        // Enablement depends on whether children remain, so it is refreshed after removal.
        clearAction.update();
    }

    private static final class ClearAction extends Action {
        private final ContentModel model;

        ClearAction(ContentModel model) {
            this.model = model;
        }

        @Override
        protected boolean isEnabled() {
            // Enabled while any session exists, running or finished; a clear keeps the running
            // ones.
            return super.isEnabled() && model.hasChildren();
        }

        @Override
        protected void execute() {
            model.clearFinished();
        }
    }
}
