package talvatra;

/**
 * Told the repository location to show.
 */
public interface LocationListener {
  /**
   * Called with the location to show.
   */
  void setLocation(RepositoryUrl location);
}
