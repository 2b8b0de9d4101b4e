package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The default settings of the repository views: the key bindings they start from.
 */
public final class RepositoryInfo implements Visitor {
  @Nullable
  private KeyBindingStore keyBindings;

  /**
   * Created on first call, so this never returns null even though the field may be.
   */
  @NotNull
  public KeyBindingStore getKeyBindings() {
    if (keyBindings == null) {
      keyBindings = new KeyBindingStore();
    }
    return keyBindings;
  }

  public void visit(@NotNull WritableSettings settings) {
    // Writes the field as it is, so bindings never asked for through getKeyBindings are written as
    // null.
    settings.setNode("keyBindings", keyBindings);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    // The current field, possibly null, is passed along with the key. The cast fails if the stored
    // node is not a KeyBindingStore.
    keyBindings = (KeyBindingStore)settings.getNode("keyBindings", keyBindings);
  }

  static final class RepositoryInfoFactory implements NodeCreator {
    public Visitor create() {
      return new RepositoryInfo();
    }
  }
}
