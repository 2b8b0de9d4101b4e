package talvatra;

import java.util.List;

/**
 * Gives the completion proposals for a text and its caret offset.
 */
public interface ProposalSource {
    /**
     * caret is the offset in text where completion is asked for.
     */
    List getProposals(String text, int caret);
}
