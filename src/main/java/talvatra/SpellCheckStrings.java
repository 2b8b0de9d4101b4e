/*
 * Fixed English UI strings for the spell checker and its settings, returned by static getters so
 * every caller uses the same wording for titles, labels and descriptions.
 */
package talvatra;

final class SpellCheckStrings {
	public static String getSpellCheckerTitle() {
		return "Spell Checker";
	}

	public static String getAddToDictionaryLabel() {
		return "Add to dictionary";
	}

	public static String getNameLabel() {
		return "Name";
	}

	public static String getDictionaryFileLabel() {
		return "Dictionary File";
	}

	public static String getDictionaryFileDescription() {
		// Description shown with the dictionary file setting, naming the expected file format and
		// the purpose of the name.
		return "Specify the MySpell dictionary file (e.g. from Mozilla Firefox or Thunderbird) to use and provide a name for it which is used to switch between different dictionaries.";
	}

	public static String getDictionaryFileTitle() {
		return "Dictionary File";
	}

	public static String getPersonalFileDescription() {
		return "Specify an optional, personal file in which you can store your own words.";
	}

	public static String getPersonalFileLabel() {
		return "File for My Own Words";
	}

	public static String getLanguageLabel() {
		return "Language";
	}
}
