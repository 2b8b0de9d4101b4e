package talvatra;

/**
 * A control or field that LayoutHelper enables together with the option it depends on.
 */
public interface EnabledControl {
  /**
   * The only method, so a lambda or method reference can implement it.
   */
  void setEnabled(boolean enabled);
}
