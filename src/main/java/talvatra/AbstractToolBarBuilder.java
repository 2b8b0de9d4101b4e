package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commands of one window's tool bar by key; each command gets the key stroke bound to its key.
 */
public abstract class AbstractToolBarBuilder implements MenuSpec {
  private final String id;
  private final ToolBarStyle style;
  private final KeyBindingStore keyBindings;
  /**
   * Keeps registration order, which describeCommands and updateState follow; registering a key
   * again replaces its action in its old position.
   */
  private final Map commands = new LinkedHashMap();

  protected AbstractToolBarBuilder(@NotNull String id, @NotNull ToolBarStyle style, @NotNull KeyBindingStore keyBindings) {
    this.id = id;
    this.style = style;
    this.keyBindings = keyBindings;
  }

  public String getId() {
    return id;
  }

  public ToolBarStyle getStyle() {
    return style;
  }

  public void register(@NotNull ActionKey key, @NotNull Action action) {
    // The stroke is set only at registration; an unbound key leaves the action's stroke as it was.
    final KeyStroke keyStroke = (KeyStroke) keyBindings.getMappings().get(key);
    if (keyStroke != null) {
      action.setKeyStroke(keyStroke);
    }
    commands.put(key, action);
  }

  @NotNull
  public MenuSpec getCommands() {
    return this;
  }

  @NotNull
  public AbstractToolBarBuilder getCommandContext() {
    return this;
  }

  /**
   * A registry describing each registered command by its text, description and image.
   */
  @NotNull
  public MenuItemRegistry describeCommands() {
    final MenuItemRegistry registry = new MenuItemRegistry();
    for (Iterator it = commands.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      final Action action = (Action) entry.getValue();
      // Without a text, the key's string form is used as the label.
      registry.register((ActionKey) entry.getKey(), action.getText() != null ? action.getText() : String.valueOf(entry.getKey()), action.getDescription()).setImage(action.getImage());
    }
    return registry;
  }

  @Nullable
  public Action getAction(@NotNull ActionKey key) {
    return (Action) commands.get(key);
  }

  @NotNull
  public List getItems(@NotNull ActionKey key) {
    // Always a new, empty list; no key has items here.
    return new ArrayList();
  }

  public void updateState() {
    for (Iterator it = commands.values().iterator(); it.hasNext();) {
      ((Action) it.next()).updateState();
    }
  }

  public void dispose() {
    // Only drops the actions from the map; they are not disposed here.
    commands.clear();
  }
}
