/*
 * Callback that receives the repository URL found for a location.
 */
package talvatra;

public interface RepositoryHandler {
  public void handleLocation(RepositoryUrl location);
}
