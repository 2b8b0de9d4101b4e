package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Menu action that adds a word to the user dictionary and checks the text again.
 */
final class AddWordTask extends Action {
    private final DictionarySpellChecker dictionary;
    private final SpellCheckAnnotator annotator;
    private final String word;

    public AddWordTask(@NotNull DictionarySpellChecker dictionary, @NotNull SpellCheckAnnotator annotator, @NotNull String word, DialogHost context) {
        super();
        this.dictionary = dictionary;
        this.annotator = annotator;
        this.word = word;
        setText(SpellCheckStrings.getAddToDictionaryLabel());
    }

    @Override
    protected void run() {
        this.dictionary.addWord(this.word);
        // Refreshes after adding, so the added word is no longer marked in the checked text.
        this.annotator.refresh();
    }
}
