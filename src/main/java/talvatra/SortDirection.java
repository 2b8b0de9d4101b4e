package talvatra;

/**
 * The order a sorter puts labels in: the default ascending one, or reversed.
 */
public enum SortDirection {
	DEFAULT,
	REVERSED
}
