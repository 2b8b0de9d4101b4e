/*
 * A ResourceConsumer that, when accepted with a non-null DialogHost, passes the repository URL it
 * was built with to its owning locator's handler.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class LocationCallback implements ResourceConsumer {
  final RepositoryUrl location;
  final RepositoryLocator owner;

  LocationCallback(RepositoryLocator owner, RepositoryUrl location) {
    this.owner = owner;
    this.location = location;
  }

  public void accept(@NotNull DialogHost host) {
    if (host == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    owner.handler.handleLocation(this.location);
  }

}
