package talvatra;

final class CommitOptionsFactory
implements NodeCreator
{
  /**
   * Creates an empty CommitPreferences for the XML reader to fill.
   */
  public Visitor create() {
    return new CommitPreferences();
  }
}
