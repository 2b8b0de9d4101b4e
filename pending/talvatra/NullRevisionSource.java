package talvatra;

/**
 * Revision source that always reports no revision.
 */
class NullRevisionSource implements RevisionSource {
  final ConfigureWatchingAction owner;

  NullRevisionSource(ConfigureWatchingAction action) {
    this.owner = action;
  }

  @Override
  public SelectionEvent2 getRevision() {
    // Callers get null and must handle it.
    return null;
  }
}
