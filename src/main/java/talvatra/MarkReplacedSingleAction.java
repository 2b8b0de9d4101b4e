package talvatra;

import java.util.Collections;

/**
 * Confirm handler that marks the single chosen node as replaced.
 */
class MarkReplacedSingleAction extends DialogConfirmHandler {
    final ChangeNode2 file;
    final MarkReplacedAction action;

    MarkReplacedSingleAction(final MarkReplacedAction action, final ChangeNode2 file) {
        this.action = action;
        this.file = file;
    }

    @Override
    protected void onConfirm() {
        this.action.markReplaced(Collections.singletonList(this.file));
    }
}
