/*
 * Returns the result of TagBranchLayout.createEmpty on every create call.
 */
package talvatra;

final class RepositoryLayoutFactory implements NodeCreator
{
  public Visitor create()
  {
    return TagBranchLayout.createEmpty();
  }
}
