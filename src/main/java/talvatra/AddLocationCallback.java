/*
 * Takes a location returned by the watched-location dialog, appends it to the owning action's
 * shared list, and then notifies that action's change listener if one was given.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class AddLocationCallback implements ObjectSink<TransactionLocation> {
  final AddWatchedLocationAction owner;

  AddLocationCallback(AddWatchedLocationAction owner) {
    this.owner = owner;
  }

  public void accept(@NotNull TransactionLocation t) {
    owner.locations.getLocations().add(t);
    if (owner.owner != null) {
      owner.owner.notifyChanged();
    }
  }
}
