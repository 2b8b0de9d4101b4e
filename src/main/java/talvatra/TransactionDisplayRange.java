/*
 * Persisted range of transactions to show: a period in days (31 by default) and an upper limit of
 * revisions (50 by default). The visit methods write and read both values under fixed keys,
 * passing the current value as the fallback on read. toRange copies both values into a
 * TransactionRange.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class TransactionDisplayRange implements Visitor {

	public static SettingsTypeRegistry createRegistry() {
		DefaultRegistry registry = new DefaultRegistry();
		registry.registerClassCreator("TransactionDisplayRange", TransactionDisplayRange.class, new TransactionDisplayRangeFactory());
		return registry;
	}

	public static TransactionRange toRange(TransactionDisplayRange trd) {
		// Reads the fields directly, so a null argument throws NullPointerException.
		return new TransactionRange(trd.periodDays, trd.revisionUpperLimit);
	}

	private int periodDays;
	private int revisionUpperLimit;

	public TransactionDisplayRange() {
		periodDays = 31;
		revisionUpperLimit = 50;
	}

	public int getPeriodDays() {
		return periodDays;
	}

	public void setPeriodDays(int periodDays) {
		this.periodDays = periodDays;
	}

	public int getRevisionUpperLimit() {
		return revisionUpperLimit;
	}

	public void setRevisionUpperLimit(int revisionUpperLimit) {
		this.revisionUpperLimit = revisionUpperLimit;
	}

	public void visit(@NotNull WritableSettings writer) {
		if (writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		writer.setInteger("periodDays", periodDays);
		writer.setInteger("revisionUpperLimit", revisionUpperLimit);
	}

	public void visit(@NotNull ReadableSettings reader) {
		if (reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Each field's present value is passed as the fallback, which on a fresh object is the
		// constructor default.
		periodDays = reader.getInteger("periodDays", periodDays);
		revisionUpperLimit = reader.getInteger("revisionUpperLimit", revisionUpperLimit);
	}
}
