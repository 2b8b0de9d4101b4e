package talvatra;

/**
 * One entry of a completion list: its label, and the text that replaces the input from its start
 * up to the caret.
 */
public interface CompletionProposal {
    String getReplacement();

    /**
     * Offset in the input where replacement begins; everything from there up to the caret is
     * replaced.
     */
    int getReplaceStart();

    String getLabel();
}
