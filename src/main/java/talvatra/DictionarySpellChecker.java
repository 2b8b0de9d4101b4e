package talvatra;

import lombok.SneakyThrows;

import com.miratra.openapi.log.Logger;
import com.miratra.openapi.log.LoggerFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Named;

import org.dts.spell.dictionary.OpenOfficeSpellDictionary;

/**
 * Spell checker over a sorted list of dictionaries plus a user dictionary; every query returns
 * empty results until the dictionaries are loaded.
 */
public final class DictionarySpellChecker implements SpellCheckService {
    final SpellCheckSettings settings;
    /**
     * Null means not loaded yet; every query then returns empty results.
     */
    DictionaryLoader dictionaries;
    final List dictionaryLocales;
    static final Logger LOG = LoggerFactory.getLogger("sc.spellcheck");

    public DictionarySpellChecker(@NotNull SpellCheckSettings info) {
        settings = info;
        // A copy of the settings' list, so the sort below leaves the settings' order alone.
        dictionaryLocales = new ArrayList(info.getWords());
        // Sorted once here; the "all dictionaries" check and the load walk them in this order.
        Collections.sort(dictionaryLocales, Named.DEFAULT);
    }

    public DictionarySpellChecker getDictionary() {
        return this;
    }

    public List checkText(String text) {
        // Dictionaries load asynchronously, so before loading finishes no text is ever reported.
        if (dictionaries == null)
            return Collections.emptyList();

        SpellDictionary dictionary = settings.getEffectiveDictionary();
        if (dictionary != null)
            return checkAgainstDictionary(text, dictionary);

        // With no single effective dictionary, exactly one of the "best" or "all" modes is
        // expected to be set.
        if (settings.isUseOnlyBestOfficial())
            return findBestMisspellings(text);

        Diagnostics.check(settings.isUseAllOfficial());
        return collectAllMisspellings(text);
    }

    public List getLocales() {
        // A read-only view of the sorted list, not a copy.
        return Collections.unmodifiableList(dictionaryLocales);
    }

    public SpellCheckSettings getSettings() {
        return settings;
    }

    /**
     * Suggestions come from the effective dictionary first, then the user dictionary appended,
     * without removing duplicates.
     */
    public List getSuggestions(String word) {
        if (dictionaries == null)
            return Collections.emptyList();

        SpellDictionary effectiveDictionary = settings.getEffectiveDictionary();
        if (effectiveDictionary == null)
            return Collections.emptyList();

        List suggestions = new ArrayList();

        // If the effective dictionary is not loaded, nothing is suggested, not even from the user
        // dictionary.
        OpenOfficeSpellDictionary ooDict = dictionaries.getDictionary(effectiveDictionary);
        if (ooDict == null)
            return Collections.emptyList();

        suggestions.addAll(ooDict.getSuggestions(word));

        ooDict = dictionaries.getUserDictionary();
        if (ooDict != null)
            suggestions.addAll(ooDict.getSuggestions(word));

        return suggestions;
    }

    public boolean isReady() {
        // Ready only with loaded dictionaries, an effective dictionary and a user dictionary all
        // present.
        return dictionaries != null &&
                settings.getEffectiveDictionary() != null &&
                dictionaries.getUserDictionary() != null;
    }

    /**
     * Words go only to the user dictionary, and only while an effective dictionary is selected.
     */
    @SneakyThrows
    public void addWord(String word) {
        // Without an effective dictionary the word is dropped, even when a user dictionary is
        // loaded.
        if (dictionaries == null || settings.getEffectiveDictionary() == null)
            return;

        OpenOfficeSpellDictionary ooDictionary = dictionaries.getUserDictionary();
        if (ooDictionary == null)
            return;

        // @SneakyThrows lets a checked exception from the dictionary pass through undeclared.
        ooDictionary.addWord(word);
    }

    /**
     * Synchronized with the load task so a second call after loading does nothing; calls before
     * loading completes may still start extra tasks, which return early.
     */
    public synchronized void loadAsync(@org.jetbrains.annotations.Nullable DialogHost w, Runnable onLoaded) {
        if (dictionaries != null)
            return;
        new DictionaryLoadTask(this, w, onLoaded).start();
    }

    /**
     * A word is reported only if both the chosen dictionary and the user dictionary reject it; a
     * missing dictionary reports nothing.
     */
    private List checkAgainstDictionary(String text, SpellDictionary dictionary) {
        List misspellings = new ArrayList();
        for (Iterator it = tokenize(text).iterator(); it.hasNext(); ) {
            MisspelledRange misspelling = (MisspelledRange)it.next();
            OpenOfficeSpellDictionary ooDictionary = dictionaries.getDictionary(dictionary);
            if (ooDictionary == null || ooDictionary.isCorrect(misspelling.getWord())) {
                continue;
            }

            ooDictionary = dictionaries.getUserDictionary();
            if (ooDictionary != null && ooDictionary.isCorrect(misspelling.getWord())) {
                continue;
            }

            misspellings.add(new MisspelledRange(misspelling.getWord(), misspelling.getOffset()));
        }
        return misspellings;
    }

    /**
     * A word is reported only when every listed dictionary exists and rejects it and the user
     * dictionary also rejects it, so with no locales every unaccepted word is reported.
     */
    private List collectAllMisspellings(String text) {
        List misspellings = new ArrayList();
        // "continue WORDS" skips both the user dictionary test and the add for this word.
        WORDS: for (Iterator it = tokenize(text).iterator(); it.hasNext(); ) {
            MisspelledRange misspelling = (MisspelledRange)it.next();
            for (Iterator it2 = dictionaryLocales.iterator(); it2.hasNext();) {
                SpellDictionary dictionary = (SpellDictionary)it2.next();

                // a word is not reported when any dictionary is missing or accepts it
                OpenOfficeSpellDictionary ooDictionary = dictionaries.getDictionary(dictionary);
                if (ooDictionary == null)
                    continue WORDS;

                if (ooDictionary.isCorrect(misspelling.getWord()))
                    continue WORDS;
            }

            OpenOfficeSpellDictionary ooDictionary = dictionaries.getUserDictionary();
            if (ooDictionary != null && ooDictionary.isCorrect(misspelling.getWord()))
                continue;

            misspellings.add(new MisspelledRange(misspelling.getWord(), misspelling.getOffset()));
        }
        return misspellings;
    }

    /**
     * Checks the text against each available dictionary separately and returns the smallest
     * report, so the best-matching language wins.
     */
    private List findBestMisspellings(String text) {
        Map map = new HashMap();

        OpenOfficeSpellDictionary userDict = dictionaries.getUserDictionary();

        // The index is advanced in both branches, once per locale.
        for (int i = 0; i < dictionaryLocales.size(); ) {
            SpellDictionary dictionary = (SpellDictionary)dictionaryLocales.get(i);
            OpenOfficeSpellDictionary ooDict = dictionaries.getDictionary(dictionary);
            if (ooDict == null) {
                i += 1;
                continue;
            }

            List misspellings = new ArrayList();
            // The map is keyed by loaded dictionary, so two locales with the same dictionary keep
            // only the later list.
            map.put(ooDict, misspellings);
            Iterator tokens = tokenize(text).iterator();
            while (tokens.hasNext()) {
                MisspelledRange token = (MisspelledRange)tokens.next();
                // && binds tighter than ||, so a token accepted by either dictionary is skipped.
                if (ooDict.isCorrect(token.getWord()) || userDict != null && userDict.isCorrect(token.getWord()))
                    continue;
                misspellings.add(new MisspelledRange(token.getWord(), token.getOffset()));
            }
            i += 1;
        }

        // use the dictionary that reports the fewest misspellings
        Iterator keys = map.keySet().iterator();
        List selected = null;
        while (keys.hasNext()) {
            OpenOfficeSpellDictionary spellDictionary = (OpenOfficeSpellDictionary)keys.next();
            List misspellings = (List)map.get(spellDictionary);
            // Strict comparison: on a tie the list met first in HashMap order wins, which need not
            // be locale order.
            if (selected == null || selected.size() > misspellings.size()) {
                selected = misspellings;
            }
        }
        // Empty when no dictionary could be loaded.
        return selected != null ? selected : Collections.emptyList();
    }

    /**
     * Drops all-digit words and splits hyphenated words, keeping each part's offset in the text:
     * "well-known" at 10 yields "well" at 10 and "known" at 15.
     */
    private static List tokenize(String input) {
        List result = new ArrayList();
        List words = splitWords(input);
        Iterator it = words.iterator();
        while (it.hasNext()) {
            MisspelledRange ri = (MisspelledRange)it.next();

            String word = ri.getWord();

            if (isNumeric(word))
                continue;

            // An empty part would also be skipped below, since "-" contains the empty string.
            List parts = TextUtil.split(word, "-", true);

            // Offset of the part within the word: "well-known" gives 0 for "well", 4 for "-" and 5
            // for "known".
            int i = 0;

            for (Iterator it2 = parts.iterator(); it2.hasNext();) {
                String part = (String)it2.next();
                // Only the separator token itself is skipped; its length still advances the
                // offset.
                if (!"-".contains(part)) {
                    result.add(new MisspelledRange(part, ri.getOffset() + i));
                    i += part.length();
                } else
                    i += part.length();
            }
        }
        return result;
    }

    /**
     * An empty string counts as numeric, though splitWords never produces one.
     */
    private static boolean isNumeric(String s) {
        // Character.isDigit also accepts digits of other scripts, so such words are dropped too.
        for (int i = 0; i < s.length(); ++i)
            if (!Character.isDigit(s.charAt(i)))
                return false;

        return true;
    }

    private static List splitWords(String input) {
        List result = new ArrayList();
        // -1 means no word is open; the loop runs to input.length() so a word at the end is
        // closed.
        int index = -1;
        for (int i = 0; i <= input.length(); ++i) {
            if (i == input.length() || isWordSeparator(input.charAt(i))) {
                if (index >= 0 && index < i) {
                    String part = input.substring(index, i).trim();
                    if (part.length() > 0)
                        result.add(new MisspelledRange(part, index));
                }
                index = -1;
            } else if (index == -1) {
                index = i;
            }
        }
        return result;
    }

    private static boolean isWordSeparator(char c) {
        // Any character that is neither a letter nor a digit ends a word, so "don't" yields "don"
        // and "t".
        return !Character.isLetter(c) && !Character.isDigit(c);
    }
}
