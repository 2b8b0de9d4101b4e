package talvatra;

/**
 * Receives the start and the success of a fetch with its version and build number, plus a
 * SelfUpdateResult status for a failure.
 */
interface UpdateCallback {
	void reportFetchStarted(String version, int buildNumber);

	void reportFetchSucceeded(String version, int buildNumber);

	/**
	 * Only failures carry a status, message and details; the other reports have none.
	 */
	void reportFailure(SelfUpdateResult selfUpdateResult, String message, String details);
}
