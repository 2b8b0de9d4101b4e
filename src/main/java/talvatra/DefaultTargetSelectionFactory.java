/*
 * Hands the XML reader whatever TargetSelection.defaultSelection() returns as the node.
 */
package talvatra;

final class DefaultTargetSelectionFactory
implements NodeCreator
{
  public Visitor create() {
    return TargetSelection.defaultSelection();
  }
}
