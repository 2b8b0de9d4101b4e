package talvatra;

/**
 * An item of the log that tells how many paths its revision changed.
 */
public interface LogItem {
	int getChangedPathCount();
}
