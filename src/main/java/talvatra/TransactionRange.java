package talvatra;

/**
 * How far back the transactions window looks: a number of days and at most a number of revisions.
 */
public final class TransactionRange {
	private final int periodDays;
	private final int revisionLimit;

	/**
	 * Values are stored as given; no bound is applied here.
	 */
	public TransactionRange(int periodDays, int revisionLimit) {
		this.periodDays = periodDays;
		this.revisionLimit = revisionLimit;
	}

	public int getPeriodDays() {
		return periodDays;
	}

	public int getRevisionLimit() {
		return revisionLimit;
	}
}
