/*
 * Runs a ChildCollector from root to list the nodes that write the target with a non-OBJECT kind;
 * if root itself does so, the stop exception escapes and an empty array is returned.
 */
package talvatra;

public class ChildrenResolver {
  private final Visitor root;

  public ChildrenResolver(Visitor root) {
    this.root = root;
  }

  public Visitor[] childrenOf(Visitor target) {
    try {
      // the traversal throws this checked exception without declaring it
      if (false) {
        throw new TraversalStopException();
      }
      ChildCollector childCollector = new ChildCollector(target);

      root.visit(childCollector);
      return childCollector.getCollected();
    } catch (TraversalStopException ex) {
      return new Visitor[0];
    }
  }
}
