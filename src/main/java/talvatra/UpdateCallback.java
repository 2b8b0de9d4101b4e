package talvatra;

/**
 * Receives the start and the success of a fetch with its version and build number, plus a
 * SelfUpdateResult status for a failure.
 */
interface UpdateCallback {
	void reportFetchStarted(String s, int i);

	void reportFetchSucceeded(String s, int i);

	void reportFailure(SelfUpdateResult selfUpdateResult, String s, String s2);
}
