/*
 * Supplies the result of TargetSelection.defaultSelection() whenever the reader asks for a node.
 */
package talvatra;

final class FallbackTargetSelectionFactory
implements NodeCreator
{
  public Visitor create() {
    return TargetSelection.defaultSelection();
  }
}
