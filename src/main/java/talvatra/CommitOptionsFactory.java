package talvatra;

final class CommitOptionsFactory
implements NodeCreator
{
  /**
   * Creates an empty CommitOptions2 for the XML reader to fill.
   */
  public Visitor create() {
    return new CommitOptions2();
  }
}
