/*
 * Creates an empty SpellDictionary for the settings reader to fill, registered under the type name
 * "SpellCheckDictionarySet".
 */
package talvatra;

final class SpellCheckDictionarySetFactory implements NodeCreator {
	public Visitor create() {
		return new SpellDictionary();
	}
}
