package talvatra;

final class SpellCheckSettingsFactory implements NodeCreator {
	/**
	 * Creates an empty instance for the deserializer to fill.
	 */
	public Visitor create() {
		return new SpellCheckSettings();
	}
}
