/*
 * Revision source for the settings page whose getRevision returns null on every call.
 */
package talvatra;

class NullRevisionSource implements UrlData {
  final ConfigureWatchingAction owner;

  NullRevisionSource(ConfigureWatchingAction action) {
    this.owner = action;
  }

  @Override
  public ProjectWorkingCopies getRevision() {
    return null;
  }
}
