package talvatra;

/**
 * How the transactions of a group are refreshed: as the settings say, only the selected entries,
 * or all of them.
 */
public enum RefreshMode {
	DEFAULT, SELECTIVE, ALL
}
