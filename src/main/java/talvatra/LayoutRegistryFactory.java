/*
 * Node creator that gives the settings reader an empty LayoutRegistry to fill.
 */
package talvatra;

final class LayoutRegistryFactory implements NodeCreator {
  public Visitor create() {
    return new LayoutRegistry();
  }
}
