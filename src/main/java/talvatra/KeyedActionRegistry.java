package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action lookup by id. Ids not found locally go to the parent, which this constructor always sets
 * to null.
 */
public final class KeyedActionRegistry implements ActionLookup, MenuSpec
{
  private final Map actions;
  private final ActionLookup parent;

  public KeyedActionRegistry() {
    this.actions = new HashMap();
    this.parent = null;
  }

  public Action findAction(@NotNull ActionKey actionId) {
    // A local action wins over the parent's action with the same id.
    Action action = (Action) actions.get(actionId);
    if (action == null && parent != null) {
      action = parent.findAction(actionId);
    }

    return action;
  }

  @Nullable
  public Action getAction(@NotNull ActionKey actionId) {
    return findAction(actionId);
  }

  /**
   * An action must have an id, and each id may be registered only once; a second registration
   * fails.
   */
  public void register(@NotNull Action action) {
    final ActionKey id = Diagnostics.checkNotNull(action.getId());
    // When a duplicate fails, the first registration stays in place.
    if (actions.containsKey(id)) {
      throw new AssertionFailure("Duplicate action " + id);
    }
    actions.put(id, action);
  }

  @NotNull
  public Collection allActions() {
    // A set, so the order of the result is unspecified.
    Set all = new HashSet();
    for (Iterator it = actions.keySet().iterator(); it.hasNext();) {
      all.add(getAction((ActionKey) it.next()));
    }

    return all;
  }

  /**
   * The actions registered under the keys whose id extends the key's id by a dot and a name, in
   * the order of their ids.
   */
  @NotNull
  public List getItems(@NotNull ActionKey actionId) {
    // The dot keeps "file" from matching "filex.open"; deeper ids such as "file.recent.1" match as
    // well.
    final String prefix = actionId.getId() + ".";
    final List ids = new ArrayList();
    for (Iterator it = actions.keySet().iterator(); it.hasNext();) {
      final ActionKey id = (ActionKey) it.next();
      if (id.getId().startsWith(prefix)) {
        ids.add(id.getId());
      }
    }
    // Plain string order, so "file.10" comes before "file.2".
    Collections.sort(ids);
    final List items = new ArrayList();
    for (Iterator it = ids.iterator(); it.hasNext();) {
      items.add(getAction(ActionKey.of((String) it.next())));
    }
    return items;
  }
}
