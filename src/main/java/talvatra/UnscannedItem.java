package talvatra;

/**
 * Placeholder child that holds a label text in place of contents that have not been loaded.
 */
final class UnscannedItem extends PathNode
{
  private final String label;

  public UnscannedItem(PathNode paramPathNode, String paramString)
  {
    super(paramPathNode, RepoPath.parse("unscanned"));
    this.label = paramString;
  }

  @Override
  public boolean isSorted()
  {
    // Always reports false, whatever the base class would report.
    return false;
  }

  public String getLabel() {
    return this.label;
  }
}
