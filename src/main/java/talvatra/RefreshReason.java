package talvatra;

/**
 * The stage of a working copy refresh that caused a change event. Instances are compared by
 * identity.
 */
public final class RefreshReason {
	/**
	 * The constructor is private, so these seven are the only instances, and comparing with == is
	 * enough.
	 */
	public static final RefreshReason initialStage = new RefreshReason("initial");
	public static final RefreshReason localStage = new RefreshReason("local");
	public static final RefreshReason remoteStage = new RefreshReason("remote");
	public static final RefreshReason locksStage = new RefreshReason("locks");
	public static final RefreshReason clearRemoteStatesStage = new RefreshReason("clear-remote-states");
	public static final RefreshReason updateLocalModificationsStage = new RefreshReason("update-local-modifications");
	public static final RefreshReason setRevisionAndRemoteStateStage = new RefreshReason("set-revision-and-remote-state");

	private final String name;

	private RefreshReason(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// The name serves only toString; equals is not overridden, so two stages are equal only
		// when they are the same instance.
		return name;
	}
}
