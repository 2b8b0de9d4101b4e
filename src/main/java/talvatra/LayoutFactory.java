/*
 * Node creator that gives the settings reader an empty TagBranchLayout to fill.
 */
package talvatra;

final class LayoutFactory implements NodeCreator {
  public Visitor create() {
    return TagBranchLayout.createEmpty();
  }
}
