/*
 * On confirm, wraps the one status in a singleton list and passes it to
 * MarkReplacedAction.markReplaced.
 */
package talvatra;

import java.util.Collections;

class MarkReplacedSingleAction extends DialogConfirmHandler {
    final DirectoryNodeStatus file;
    final MarkReplacedAction action;

    MarkReplacedSingleAction(final MarkReplacedAction action, final DirectoryNodeStatus file) {
        this.action = action;
        this.file = file;
    }

    @Override
    protected void onConfirm() {
        this.action.markReplaced(Collections.singletonList(this.file));
    }
}
