/*
 * Node creator whose create() returns whatever StretchSeparator.create() yields.
 */
package talvatra;

final class ToolBarSeparatorFactory implements NodeCreator {
  public Visitor create() {
    return StretchSeparator.create();
  }
}
