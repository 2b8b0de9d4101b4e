/*
 * Cancels running commands through a shared map from output session to cancel token. perform
 * copies the map under its lock and then acts on the copy. It cancels only the active session's
 * command, stops every command without asking when there is at most one, or asks before stopping
 * them all.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class StopCommandsAction extends Action {
  private final TransactionsView owner;
  private final Map commandsByTarget;
  private final DialogHost commandContext;

  public StopCommandsAction(Map cmd, TransactionsView owner, DialogHost commandContext) {
    if (cmd == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }  else if (owner == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }  else if (commandContext == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      this.owner = owner;
      this.commandsByTarget = cmd;
      this.commandContext = commandContext;
      // The listener refreshes this action when the owner reports a stop, so isEnabled is checked
      // again.
      owner.addListener(new StopCommandsListener(this));
    }
  }

  @Override
   protected void perform() {
    HashMap map;
    synchronized (this.commandsByTarget) {
      map = new HashMap(this.commandsByTarget);
    }

    OutputSession session = this.owner.getActiveSession();
    if (session != null) {
      CancellableToken handle = (CancellableToken)map.get(session);
      if (handle != null) {
        handle.cancel();
      }

    } else if (map.size() <= 1) {
      this.stopAll(map);
    } else {
      (new ButtonsDialog(CommandTexts.stopLabel(), "Do you really want to stop all processing commands?", "Select one command to stop only this command.", CommandTexts.stopLabel(), false, null, this.commandContext)).open(new StopAllCommandsTask(this, map));
    }
  }

  @Override
   protected boolean isEnabled() {
    // Enabled only while the shared map is non-empty, read under the same lock that perform uses.
    if (!super.isEnabled()) {
      return false;
    } else {
      boolean hasCommands;
      synchronized (this.commandsByTarget) {
        hasCommands = this.commandsByTarget.size() > 0;
      }

      return hasCommands;
    }
  }

  /**
   * Cancels the token stored for each key; the loop's update expression runs after the key has
   * been fetched.
   */
  void stopAll(Map commands) {
    OutputSession s;
    for(Iterator i = commands.keySet().iterator(); i.hasNext(); ((CancellableToken)commands.get(s)).cancel()) {
      s = (OutputSession)i.next();
    }

  }
}
