/*
 * Creates a fresh settings object with its defaults for the settings registry.
 */
package talvatra;

final class TransactionApplicationSettingsFactory implements NodeCreator {

	public Visitor create() {
		return new TransactionApplicationSettings();
	}
}
