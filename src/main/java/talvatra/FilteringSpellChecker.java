package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Spell checker handed out for one configured checker; it checks through that checker.
 */
final class FilteringSpellChecker implements SpellCheckService {
    private final DictionarySpellChecker checker;

    /**
     * Results are whatever this checker returns; no text is changed on the way.
     */
    public FilteringSpellChecker(@NotNull DictionarySpellChecker checker) {
        this.checker = checker;
    }

    public List checkText(String text) {
        return checker.checkText(text);
    }

    /**
     * Returns the checker given to the constructor.
     */
    public DictionarySpellChecker getDictionary() {
        return checker;
    }
}
