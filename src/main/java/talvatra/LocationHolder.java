/*
 * Holds a fixed repository location and returns it as its Locatable location.
 */
package talvatra;

public class LocationHolder implements Locatable {
	private final RepositoryLocation location;

	public LocationHolder(RepositoryLocation location) {
		this.location = location;
	}

	public RepositoryLocation getLocation() {
		return this.location;
	}
}
