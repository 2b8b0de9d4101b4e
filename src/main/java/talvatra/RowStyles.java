package talvatra;

/**
 * The base looks a row style starts from.
 */
public enum RowStyles {
	/**
	 * The only base look there is.
	 */
	DEFAULT
}
