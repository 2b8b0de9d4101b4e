/*
 * Lets a view report whether it offers settings, and open them.
 */
package talvatra;

public interface ConfigurableView {
  boolean isConfigurable();

  void showConfiguration();
}
