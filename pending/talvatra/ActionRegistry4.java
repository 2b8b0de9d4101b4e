package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Action lookup by id. Ids not found locally go to the parent, which this constructor always sets
 * to null.
 */
public final class ActionRegistry4 implements ActionLookup
{
  private final Map actions;
  private final ActionLookup parent;

  public ActionRegistry4() {
    this.actions = new HashMap();
    this.parent = null;
  }

  public GuiAction findAction(@NotNull ActionKey actionId) {
    GuiAction action = (GuiAction) actions.get(actionId);
    if (action == null && parent != null) {
      action = parent.findAction(actionId);
    }

    return action;
  }

  @NotNull
  public GuiAction getAction(@NotNull ActionKey actionId) {
    GuiAction action = (GuiAction) Diagnostics.checkNotNull(findAction(actionId));

    return action;
  }

  /**
   * An action must have an id, and each id may be registered only once; a second registration
   * fails.
   */
  public void register(@NotNull GuiAction action) {
    final ActionKey id = (ActionKey) Diagnostics.checkNotNull(action.getId());
    if (actions.containsKey(id)) {
      throw new AssertionFailure("Duplicate action " + id);
    }
    actions.put(id, action);
  }

  @NotNull
  public Collection allActions() {
    Set all = new HashSet();
    for (Iterator it = actions.keySet().iterator(); it.hasNext();) {
      all.add(getAction((ActionKey) it.next()));
    }

    return all;
  }
}
