package talvatra;

import java.util.List;

/**
 * Finds the misspelled words of a text, each as a {@link MisspelledRange}.
 */
public interface SpellChecker {
    List checkText(String text);

    DictionarySpellChecker getDictionary();
}
