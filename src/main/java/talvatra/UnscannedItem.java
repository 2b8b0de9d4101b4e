/*
 * Placeholder tree node that carries only a label; its path is the fixed "unscanned", and it never
 * reports itself as sorted.
 */
package talvatra;

final class UnscannedItem extends PathNode
{
  private final String label;

  public UnscannedItem(PathNode parent, String label)
  {
    super(parent, RepoPath.parse("unscanned"));
    this.label = label;
  }

  @Override
  public boolean isSorted()
  {
    return false;
  }

  public String getLabel() {
    return this.label;
  }
}
