/*
 * Creates a new CommitSettings node on every create call, with no arguments.
 */
package talvatra;

final class CommitSettingsFactory implements NodeCreator
{
  public Visitor create()
  {
    return new CommitSettings();
  }
}
