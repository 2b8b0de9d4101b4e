/*
 * Holds the spell-check settings: the selected dictionaries, an optional explicitly active
 * dictionary, the personal word file, the official-dictionary mode and a deleted flag. It also
 * caches a DictionarySpellChecker built from them. The visit methods write and read these fields,
 * and reading drops invalid dictionaries. Replacing the dictionary set or reading settings clears
 * the cache so getChecker builds a new checker; the dictionary and mode accessors synchronize on
 * the instance.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SpellCheckSettings implements Visitor {
	/**
	 * Holds SpellDictionary objects, the selected dictionaries, stored as "dictionaries".
	 */
	private final Set words;
	private SpellDictionary activeDictionary;
	private File personalFile;
	private boolean useOnlyBestOfficial;
	/**
	 * Set when a non-empty dictionary set is replaced by an empty one, so isDefault can tell an
	 * emptied configuration from one never configured.
	 */
	private boolean deleted;
	/**
	 * transient: rebuilt on demand and not part of the stored state.
	 */
	private transient DictionarySpellChecker checker;

	/**
	 * Maps the stored type names to factories that create empty instances, and registers the path
	 * mapper used for file values.
	 */
	public static SettingsTypeRegistry createSerializer(@NotNull final FilePathMapper pathMapper) {
		final DefaultRegistry registry = new DefaultRegistry();
		registry.registerClassCreator("SpellCheckSettings", SpellCheckSettings.class, new SpellCheckSettingsFactory());
		registry.registerClassCreator("SpellCheckDictionarySet", SpellDictionary.class, new SpellCheckDictionarySetFactory());
		SettingsHelper.registerPathMapper(pathMapper, registry);
		return registry;
	}

	public SpellCheckSettings() {
		words = new HashSet();
	}

	public synchronized Set getWords() {
		// A read-only view of the live set, so later changes show through it.
		return Collections.unmodifiableSet(words);
	}

	public synchronized void setWords(final Set words) {
		// Once set, the flag stays true until settings read from storage replace it.
		if (this.words.size() > 0 && words.isEmpty())
			deleted = true;
		this.words.clear();
		this.words.addAll(words);
		ensureActiveDictionaryValid();
		// Dropping the cache makes the next getChecker build a checker for the new set.
		checker = null;
	}

	public synchronized DictionarySpellChecker getChecker() {
		if (checker == null) {
			// With no dictionaries the result is null, and the check repeats on each call.
			if (words.size() > 0)
				checker = new DictionarySpellChecker(this);
		}
		return checker;
	}

	/**
	 * Returns the explicitly activated dictionary.
	 */
	public synchronized SpellDictionary getActiveDictionary() {
		return activeDictionary;
	}

	/**
	 * Returns the current {@link SpellDictionary}, always
	 * prefering an explicitly activated one.
	 */
	public synchronized SpellDictionary getEffectiveDictionary() {
		if (activeDictionary != null)
			return activeDictionary;
		// Example: with no explicit choice and exactly one selected dictionary, that one is
		// effective; with zero or two or more, the result is null.
		if (words.size() == 1)
			return (SpellDictionary)words.iterator().next();
		return null;
	}

	public synchronized void setActiveDictionary(@NotNull final SpellDictionary dictionary) {
		// Precondition: the dictionary must be one of the selected ones.
		Diagnostics.check(words.contains(dictionary));
		activeDictionary = dictionary;
	}

	public synchronized boolean isUseOnlyBestOfficial() {
		// An explicit active dictionary overrides both modes, so both mode queries return false
		// while one is set.
		return activeDictionary == null && useOnlyBestOfficial;
	}

	public synchronized boolean isUseAllOfficial() {
		return activeDictionary == null && !useOnlyBestOfficial;
	}

	public File getPersonalFile() {
		return personalFile;
	}

	public void setPersonalFile(final File personalFile) {
		this.personalFile = personalFile;
	}

	public synchronized void useOnlyBestOfficial() {
		activeDictionary = null;
		useOnlyBestOfficial = true;
	}

	public synchronized void useAllOfficial() {
		activeDictionary = null;
		useOnlyBestOfficial = false;
	}

	public boolean isDefault() {
		// True only for settings never configured: no dictionaries, no personal file and no
		// earlier emptying of the set.
		return words.isEmpty() && !deleted && personalFile == null;
	}

	private void ensureActiveDictionaryValid() {
		if (activeDictionary == null)
			return;
		// Falls back to the first dictionary in HashSet iteration order, which has no defined
		// order, or to null when the set is empty.
		if (!words.contains(activeDictionary))
			activeDictionary = words.size() > 0 ? (SpellDictionary)words.iterator().next() : null;
	}

	public void visit(@NotNull final WritableSettings settings) {
		settings.setNodeCollection("dictionaries", words);
		settings.setReference("activeDictionary", activeDictionary);
		SettingsHelper.setFile(settings, "personalFile", personalFile);
		settings.setBoolean("useOnlyBestOfficial", useOnlyBestOfficial);
		settings.setBoolean("deleted", deleted);
	}

	public void visit(@NotNull final ReadableSettings settings) throws SettingsException {
		settings.getObjectCollection("dictionaries", words);
		// The current value is passed as the fallback for the stored reference.
		activeDictionary = (SpellDictionary)settings.getNodeStrict("activeDictionary", activeDictionary);
		// A missing entry reads as no personal file.
		personalFile = SettingsHelper.getFile(settings, "personalFile", (File)null);
		useOnlyBestOfficial = settings.getBoolean("useOnlyBestOfficial", useOnlyBestOfficial);
		deleted = settings.getBoolean("deleted", deleted);
		// The dictionaries just read may differ, so the cached checker is discarded.
		checker = null;
		// Remove invalid entries.
		for (Iterator iterator = words.iterator(); iterator.hasNext();) {
			final SpellDictionary word = (SpellDictionary)iterator.next();
			if (!word.isValid()) {
				iterator.remove();
				// Clearing it here means ensureActiveDictionaryValid returns early and leaves it
				// null, rather than falling back to another dictionary.
				if (activeDictionary == word)
					activeDictionary = null;
			}
		}
		ensureActiveDictionaryValid();
	}
}
