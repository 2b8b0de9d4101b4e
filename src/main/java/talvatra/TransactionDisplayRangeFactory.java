/*
 * Creates a display range with its defaults for the settings registry.
 */
package talvatra;

final class TransactionDisplayRangeFactory implements NodeCreator {

	public Visitor create() {
		return new TransactionDisplayRange();
	}
}
