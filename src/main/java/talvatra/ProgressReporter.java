package talvatra;

/**
 * Receives progress and error messages with an int value, plus a SelfUpdateResult status.
 */
interface ProgressReporter {
	void reportProgress(String s, int i);

	void reportError(String s, int i);

	void reportStatus(SelfUpdateResult selfUpdateResult, String s, String s2);
}
