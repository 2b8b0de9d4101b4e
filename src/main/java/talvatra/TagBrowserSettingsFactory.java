/*
 * Creates a new BranchComparatorSettings on every create call, with no arguments.
 */
package talvatra;

final class TagBrowserSettingsFactory implements NodeCreator
{
  public Visitor create()
  {
    return new BranchComparatorSettings();
  }
}
