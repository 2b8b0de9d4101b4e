package talvatra;

/**
* Implementation that does nothing.
*/
final class NoOpCompletionListener implements CompletionListener
{
  /**
   * Shared by all callers that have no completion to report.
   */
  public void complete()
  {
   // do nothing
  }
}
