/*
 * Supplies completion proposals for a typed prefix and finds where the word being completed
 * begins.
 */
package talvatra;

import java.util.List;

public interface CompletionProvider {
    List getProposals(String prefix, int replaceStart);

    int findWordStart(String text, int caret);
}
