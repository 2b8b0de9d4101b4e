/*
 * Runs the action bound to the plain Enter key in a project frame, after applying pending project
 * changes first.
 */
package talvatra;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;

class EnterKeyAction extends Action {
    final Action fallbackCommand;
    final ProjectFrame context;

    EnterKeyAction(ProjectFrame ctx, Action fallback) {
        this.context = ctx;
        fallbackCommand = fallback;
    }

    @Override
    protected void execute() {
        context.getProjectListener().applyPendingChanges();
        findBoundCommand().perform();
    }

    /**
     * Uses the fallback when no action key is bound to Enter without modifiers, or when the bound
     * key matches no action in the frame.
     */
    private Action findBoundCommand() {
        ActionKey command = context.keyBindings.actionFor(KeyStroke.getInstance(SWT.NONE, SWT.CR));
        if (command == null)
            return fallbackCommand;
        Action action = context.actions.findAction(command);
        if (action == null)
            return fallbackCommand;
        return action;
    }
}
