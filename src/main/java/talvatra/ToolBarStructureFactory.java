/*
 * Node creator that returns a new ToolBarStructure with an empty item list on each call.
 */
package talvatra;

final class ToolBarStructureFactory implements NodeCreator {
  public Visitor create() {
    return new ToolBarStructure();
  }
}
