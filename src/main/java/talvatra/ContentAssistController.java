package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.IControlContentAdapter;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * Shows the proposals of a source in a popup under the caret of a text target, opened by the key
 * stroke or, where enabled, by typing an activation character; a chosen proposal goes to
 * applyProposal.
 */
public abstract class ContentAssistController {
    private final TextTarget target;
    private final ProposalSource source;
    private final ContentProposalAdapter adapter;

    protected ContentAssistController(TextTarget target, ProposalSource source, KeyStroke stroke) {
        if (target == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (source == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.target = target;
        this.source = source;
        adapter = new ContentProposalAdapter(target.getControl(), new TargetContentAdapter(), new SourceProposalProvider(), stroke, getActivationCharacters());
        // With PROPOSAL_IGNORE the adapter leaves the text alone; an accepted proposal changes the
        // text only through applyProposal in the listener below.
        adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_IGNORE);
        adapter.addContentProposalListener(new IContentProposalListener() {
            public void proposalAccepted(IContentProposal proposal) {
                // The cast holds because SourceProposalProvider only ever hands out
                // ProposalAdapter instances.
                applyProposal(((ProposalAdapter) proposal).proposal);
            }
        });
    }

    protected abstract void applyProposal(CompletionProposal proposal);

    protected boolean isAutoActivationEnabled() {
        return false;
    }

    protected boolean isAutoActivationCharacter(char c) {
        return false;
    }

    /**
     * Null turns auto activation off, so only the key stroke opens the popup. Otherwise printable
     * ASCII from space to '~' is scanned; if none qualify, an empty array results.
     */
    private char[] getActivationCharacters() {
        if (!isAutoActivationEnabled()) {
            return null;
        }
        final StringBuilder chars = new StringBuilder();
        for (char c = ' '; c < 127; c++) {
            if (isAutoActivationCharacter(c)) {
                chars.append(c);
            }
        }
        return chars.toString().toCharArray();
    }

    /**
     * Wraps the source's proposals one by one, keeping their order.
     */
    private final class SourceProposalProvider implements IContentProposalProvider {
        public IContentProposal[] getProposals(String contents, int position) {
            final List result = new ArrayList();
            for (Iterator it = source.getProposals(contents, position).iterator(); it.hasNext();) {
                result.add(new ProposalAdapter((CompletionProposal) it.next()));
            }
            return (IContentProposal[]) result.toArray(new IContentProposal[result.size()]);
        }
    }

    private static final class ProposalAdapter implements IContentProposal {
        final CompletionProposal proposal;

        ProposalAdapter(CompletionProposal proposal) {
            this.proposal = proposal;
        }

        public String getContent() {
            return proposal.getReplacement();
        }

        /**
         * The caret ends after the whole replacement, e.g. at 5 for "trunk".
         */
        public int getCursorPosition() {
            return proposal.getReplacement().length();
        }

        public String getLabel() {
            return proposal.getLabel();
        }

        /**
         * No description, so no description popup is shown.
         */
        public String getDescription() {
            return null;
        }
    }

    private final class TargetContentAdapter implements IControlContentAdapter {
        public String getControlContents(Control control) {
            return target.getText();
        }

        public void setControlContents(Control control, String text, int cursorPosition) {
            target.setText(text);
            target.setSelection(cursorPosition, cursorPosition);
        }

        public void insertControlContents(Control control, String text, int cursorPosition) {
            final int offset = target.getCaretOffset();
            target.insertText(text);
            // cursorPosition counts from the start of the inserted text, so the caret offset taken
            // before inserting is added: caret 10, "abc" with cursorPosition 3 gives 13.
            target.setSelection(offset + cursorPosition, offset + cursorPosition);
        }

        public int getCursorPosition(Control control) {
            return target.getCaretOffset();
        }

        public Rectangle getInsertionBounds(Control control) {
            return target.getCaretBounds();
        }

        public void setCursorPosition(Control control, int index) {
            target.setSelection(index, index);
        }
    }
}
