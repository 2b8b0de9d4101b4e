/*
 * Immutable pair of a remote status and whether the remote item is a directory, filled by
 * RemoteStatusCollector and read by RemoteStateAssigner.
 */
package talvatra;

class RemoteEntryInfo {
  private final RemoteStatus state;
  private final boolean directory;

  public RemoteEntryInfo(RemoteStatus state, boolean directory) {
    this.state = state;
    this.directory = directory;
  }

  /**
   * @return the remote status
   */
  public RemoteStatus getStatus() {
    return state;
  }

  public boolean isDirectory() {
    return directory;
  }
}
