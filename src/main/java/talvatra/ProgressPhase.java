package talvatra;

/**
 * The step of a log cache operation that a progress report belongs to.
 */
public enum ProgressPhase {
	/**
	 * ProgressListener calls carry one of these with each revision and fraction.
	 */
	FIRST_PASS,
	SECOND_PASS,
	SPOOLING,
	WRITING,
	UPDATING,
	EXPORTING
}
