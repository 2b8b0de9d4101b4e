package talvatra;

/**
 * A survey offered by the update check: its id and where its bundle is loaded from.
 */
final class Survey {
	private final String id;
	private final String location;

	/**
	 * Both values are stored as given, without null checks.
	 */
	Survey( String id, String location ) {
		this.id = id;
		this.location = location;
	}

	public String getId() {
		return id;
	}

	public String getLocation() {
		return location;
	}
}
