package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Saved state of a search field: the text last filtered for, restored when its view opens again.
 */
public class StateBase implements Visitor {

  /**
   * Maps the name "StateBase" to a factory making empty instances, which reading settings then
   * fills.
   */
  public static SettingsTypeRegistry createRegistry() {
    final DefaultRegistry registry = new DefaultRegistry();
    registry.registerClassCreator("StateBase", StateBase.class, new StateBaseFactory());
    return registry;
  }

  private String filterText;

  public String getFilterText() {
    return filterText;
  }

  public void setFilterText(String filterText) {
    this.filterText = filterText;
  }

  public void visit(@NotNull WritableSettings settings) {
    if (settings == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    settings.setString("filterText", filterText);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    if (settings == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // A missing key keeps the current text, which is null on a freshly created instance.
    filterText = settings.getString("filterText", filterText);
  }
}
