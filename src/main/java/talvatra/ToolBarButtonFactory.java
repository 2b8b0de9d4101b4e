/*
 * Node creator whose create() returns whatever KeyMenuElement.create() yields.
 */
package talvatra;

final class ToolBarButtonFactory implements NodeCreator {
  public Visitor create() {
    return KeyMenuElement.create();
  }
}
