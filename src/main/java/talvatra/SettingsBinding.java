package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A copy of the settings a holder keeps, for a dialog to edit: changes reach the holder only when
 * the copy is saved.
 */
public final class SettingsBinding {
  private final ValueHolder source;
  private final SettingsTypeRegistry registry;
  private Visitor copy;

  public SettingsBinding(@NotNull ValueHolder source, @NotNull SettingsTypeRegistry registry) {
    this.source = source;
    this.registry = registry;
  }

  @NotNull
  public synchronized Visitor get() {
    // The copy is made on first use and kept until save or commit, so repeated gets edit the same
    // copy.
    if (copy == null) {
      copy = SettingsCopier.copy((Visitor) source.getValue(), registry);
    }
    return copy;
  }

  public synchronized void save() {
    // The holder takes the copy itself; clearing it makes the next get copy afresh, so later edits
    // stay out of the saved object.
    source.setValue(get());
    copy = null;
  }

  /**
   * The settings the copy is made from.
   */
  @NotNull
  public Visitor getCurrent() {
    return (Visitor) source.getValue();
  }

  /**
   * Unlike save, writes the copy over the held settings themselves, so that all who hold them see
   * the changes.
   */
  public synchronized void commit() {
    SettingsCopier.copyInto(get(), getCurrent(), registry);
    copy = null;
  }
}
